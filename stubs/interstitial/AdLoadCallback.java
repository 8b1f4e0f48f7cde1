// Stand-in for the ads SDK's interstitial load callback.
package interstitial;

import ads.AdFailureListener;
import ads.LoadAdError;

public abstract class AdLoadCallback implements AdFailureListener {

    /**
     * Both methods are abstract here, while the SDK's callback gives both of them empty bodies.
     */
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadAdError error);

    @Override
    public void notifyFailedToLoad(int code) {
        onAdFailedToLoad(new LoadAdError(code));
    }
}

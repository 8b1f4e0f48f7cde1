// Stand-in for the ads SDK's full-screen ad callback.
package callback;

import adbase.AdError;

public abstract class FullScreenAdCallback {

    protected FullScreenAdCallback(int kind) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}

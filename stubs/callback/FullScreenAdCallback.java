// Stand-in for the ads SDK's full-screen ad callback.
package callback;

import adbase.AdError;

public abstract class FullScreenAdCallback {

    public final int kind;

    protected FullScreenAdCallback(int kind) {
        this.kind = kind;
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

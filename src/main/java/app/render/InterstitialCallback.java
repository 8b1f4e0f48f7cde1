/*
 * Receives full-screen events for the interstitial that showInterstitial attaches through a
 * FullScreenCallbackWrapper. Every event is logged. Only the shown event also changes state: it
 * clears the shared loadedInterstitial, which showInterstitial clears as well after calling show.
 */
package app.render;

import android.util.Log;

import adbase.AdError;
import callback.FullScreenAdCallback;

public final class InterstitialCallback extends FullScreenAdCallback {

    private static final String mTAG = "GOOGLE_AD";

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.i(mTAG, "INTERSTITIAL_AD showInterstitial(): iAd onAdDismissedFullScreenContent");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.i("GOOGLE_AD", "INTERSTITIAL_AD showInterstitial(): iAd onAdFailedToShowFullScreenContent - " + adError.message);
    }

    @Override
    public final void onAdImpression() {
        Log.i("GOOGLE_AD", "INTERSTITIAL_AD showInterstitial(): iAd onAdImpression");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Clearing loadedInterstitial makes the next showInterstitial call load a fresh ad
        // instead of reusing this one.
        InterstitialAdManager.loadedInterstitial = null;
        Log.i("GOOGLE_AD", "INTERSTITIAL_AD showInterstitial(): iAd onAdShowedFullScreenContent");
    }

    /**
     * Protected, which still lets code in this package create it, as showInterstitial does.
     */
    protected InterstitialCallback() {
        super(0);
    }

}

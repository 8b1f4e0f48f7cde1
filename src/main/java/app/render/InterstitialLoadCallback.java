package app.render;

import android.util.Log;

import ads.LoadAdError;
import interstitial.AdLoadCallback;
import interstitial.InterstitialAd;

/**
 * Load results write the shared static loadedInterstitial. A failure leaves it null; success
 * stores the ad for showInterstitial.
 */
public final class InterstitialLoadCallback extends AdLoadCallback {

    private static final String mTAG = "GOOGLE_AD";

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Log.i(mTAG, "INTERSTITIAL_AD loadInterstitial(): iAd onAdFailedToLoad - " + adError.message);
        InterstitialAdManager.loadedInterstitial = null;
    }

    @Override
    public final void onAdLoaded(Object object) {
        // The object must be an InterstitialAd, otherwise the cast throws.
        var interstitial = (InterstitialAd) object;
        Log.i(mTAG, "INTERSTITIAL_AD loadInterstitial(): iAd onAdLoaded - " + interstitial.hashCode());
        InterstitialAdManager.loadedInterstitial = interstitial;
    }

}

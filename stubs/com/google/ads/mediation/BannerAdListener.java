// Stand-in for the ads SDK's banner listener adapter: logs the banner's load result.
package com.google.ads.mediation;

import android.util.Log;

import ads.AdListener;
import ads.LoadAdError;

public final class BannerAdListener extends AdListener {

    public BannerAdListener(Object owner, int kind, Object adView) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("GOOGLE_AD", "ADAPTIVE_AD onAdFailedToLoad - " + error.message);
    }
}

// Stand-in for the ads SDK's interstitial ad implementation.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import adclient.RemoteInterstitialAd;

import interstitial.InterstitialAd;

public final class InterstitialAdImpl extends InterstitialAd {

    public RemoteInterstitialAd remoteAd;

    @Override
    public void show(Activity activity) {
    }
}

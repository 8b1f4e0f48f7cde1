/*
 * Callback for the end of the ads SDK start-up. It logs the event and hands control to the
 * interstitial manager, which can then request its first ad.
 */
package app.render;

import android.util.Log;

import ads.InitListener;

import java.util.List;

/**
 * The ads start listener AppMenu queues: when the start completes, the first interstitial loads.
 */
public final class AdInitListener implements InitListener {

    public final InterstitialAdManager manager;

    public AdInitListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInitComplete(List<Object> adapterStatuses) {
        Log.i("GOOGLE_AD", "GOOGLE_AD Init completed!");
        // Called on whatever thread the SDK uses for this callback.
        manager.onAdsInitialized();
    }
}

/*
 * Builds adaptive banner views and manages one interstitial ad, held in a static field that the
 * load and show callbacks share. loadInterstitial starts an asynchronous load only when no ad is
 * held, and InterstitialLoadCallback stores the ad on success. showInterstitial shows the held ad
 * and clears the field; when no ad is held, it starts a load and returns. InterstitialCallback
 * also clears the field once the ad is displayed. computeAdaptiveSize turns the container width
 * into dp and picks a height from width bands, clamped by screen height, and createAdaptiveBanner
 * applies that size to a new banner before requesting an ad.
 */
package app.render;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.talbevo.supercube_virginmary_free.AppMenu;
import com.google.android.gms.internal.ads.InterstitialAdImpl;

import adclient.FullScreenCallbackWrapper;
import adclient.RemoteInterstitialAd;
import adlog.AdLogger;
import ads.AdBannerView;
import ads.AdRequest;
import ads.AdRequestBuilder;
import ads.BannerAdSize;
import adutil.AdUtilHolder;
import interstitial.InterstitialAd;

public final class InterstitialAdManager {

    private static final String mTAG = "GOOGLE_AD";

    /**
     * Shared by all instances and by the load and show callbacks; null means no ad is ready.
     */
    public static InterstitialAd loadedInterstitial;

    public final Context context;
    /**
     * Set true by the only constructor; showInterstitial checks it first.
     */
    public final boolean enabled;

    public InterstitialAdManager(Context context) {
        this.context = context;
        enabled = true;
    }

    public static BannerAdSize computeAdaptiveSize(FrameLayout layout, Display display, Context context) {
        var metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float deviceDensity = metrics.density;

        // getWidth is 0 before the layout has been measured, so the full screen width in pixels is
        // used instead.
        float adWidth = layout.getWidth();

        if (adWidth == 0.0f) {
            adWidth = (float) metrics.widthPixels;
        }

        Log.i(mTAG, "ADAPTIVE_AD width: " + adWidth);

        // Converts pixels to dp and truncates, e.g. 1080 px at density 2.625 gives 411 dp.
        int adWidthDp = (int) (adWidth / deviceDensity);

        var standardSize = BannerAdSize.standardSize;
        var adsSettings = AdUtilHolder.util;

        // Stays -1 when the context, its resources, metrics or configuration are missing, and -1
        // selects the fallback size.
        int availableHeightDp = -1;
        if (context != null) {
        var applicationContext = context.getApplicationContext();
        Context context2 = applicationContext != null ? applicationContext : context;
        var resources = context2.getResources();
        if (resources != null) {
        var displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics != null && resources.getConfiguration() != null) {
        availableHeightDp = Math.round((float) displayMetrics.heightPixels / (float) displayMetrics.density);
        } else {
        availableHeightDp = -1;
        }
        } else {
        availableHeightDp = -1;
        }
        }
        if (availableHeightDp == -1) {
        // fallbackSize is a shared static instance, so setting adaptive on it changes it for every
        // user of that field.
        BannerAdSize adSize = BannerAdSize.fallbackSize;
        adSize.adaptive = true;
        return adSize;
        } else {
        BannerAdSize adSize;
        // The limit is 15% of the screen height in dp, at most 90. For example, 891 dp gives
        // round(133.65) = 134, which is capped to 90.
        int adHeightLimit = Math.min(90, Math.round(0.15f * (float) availableHeightDp));

        int adHeight;
        // Width bands: above 655 dp scales the 728x90 ratio, 633 to 655 uses 81, 527 to 632 scales
        // 468x60, 433 to 526 uses 68, and up to 432 scales 320x50. For example, 411 dp gives
        // round(64.22) = 64.
        if (adWidthDp > 655) {
            adHeight = Math.round(adWidthDp / 728.0f * 90.0f);
        } else if (adWidthDp > 632) {
            adHeight = 81;
        } else if (adWidthDp > 526) {
            adHeight = Math.round((float) adWidthDp / 468.0f * 60.0f);
        } else {
            if (adWidthDp > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidthDp / 320.0f * 50.0f);
            }
        }
        // The height is clamped to the limit and then raised to at least 50, so the floor wins
        // when the limit is lower. A 300 dp tall screen gives a limit of 45 and a height of 50.
        adHeight = Math.max(Math.min(adHeight, adHeightLimit), 50);
        adSize = new BannerAdSize(adWidthDp, adHeight);
        adSize.adaptive = true;

        return adSize;
        }
    }

    public final AdBannerView createAdaptiveBanner(FrameLayout frameLayout, Context context) {

    try {
    
    var adView = new AdBannerView(context);

    var adUnitId = "YOUR_BANNER_AD_UNIT_ID";
    adView.setAdUnitId(adUnitId);

    // Removes earlier children so the container holds only the new banner.
    frameLayout.removeAllViews();

    frameLayout.addView(adView);

    // Needs an Activity context; any other context throws here, and the method returns null.
    var display = ((Activity) context).getWindowManager().getDefaultDisplay();

    var adSize = computeAdaptiveSize(frameLayout, display, context);

    int setHeight = adSize.height;

    adView.setAdSize(adSize);
	
    // Converts dp to pixels with the display density, e.g. density 2.625 and height 64 gives 168 px.
    frameLayout.setMinimumHeight(Math.round(context.getResources().getDisplayMetrics().density * (float) setHeight));

    Log.i(mTAG, "ADAPTIVE_AD set Ad size=" + adSize.width + "x" + setHeight);

    adView.setAdListener(new com.google.ads.mediation.BannerAdListener(this, 2, adView));

    var adRequest = new AdRequestBuilder();
    adView.loadAd(new AdRequest(adRequest));

    Log.i(mTAG, "ADAPTIVE_AD load ID: " + adView.getAdUnitId());

    return adView;

    } catch (Exception ex) {
    // Any exception yields null, possibly after the new view has already been added to
    // frameLayout.
    return null;
    }
    }

    public final void loadInterstitial() {
        String logMessage;
        // A held ad is kept and no new load starts. Otherwise the load runs asynchronously, and
        // InterstitialLoadCallback sets the static field only on success.
        if (loadedInterstitial != null) {
            logMessage = "INTERSTITIAL_AD loadInterstitial(): iAd!=null, return";
        } else {
            String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

            var request = new AdRequestBuilder();
            var adRequest = new AdRequest(request);

            var callback = new InterstitialLoadCallback();
            InterstitialAd.load(context, interstitialId, adRequest, callback);

            logMessage = "INTERSTITIAL_AD loadInterstitial(): iAd load is called - " + interstitialId;
        }
        Log.i(mTAG, logMessage);
    }

    /**
     * Called once the ads SDK reports that its start has completed: the first interstitial loads.
     */
    public final void onAdsInitialized() {
        loadInterstitial();
    }

    public final void showInterstitial(AppMenu menu) {
        if (!enabled) {
            Log.i(mTAG, "INTERSTITIAL_AD showInterstitial(): iAd not enabled, return!");
            return;
        }

        // With no ad ready, a load is started and this call shows nothing, so an ad can appear
        // only on a later call.
        if (loadedInterstitial == null) {
            Log.i(mTAG, "INTERSTITIAL_AD showInterstitial(): iAd not yet loaded, load it and return!");
            loadInterstitial();
            return;
        }

        InterstitialCallback callback = new InterstitialCallback();
        // The cast requires an InterstitialAdImpl. The callback is attached before show so that
        // show events reach it.
        InterstitialAdImpl ad = (InterstitialAdImpl) loadedInterstitial;
        try {
            RemoteInterstitialAd remoteAd = ad.remoteAd;
            // Without a remote ad object no callback is attached, but show is still called.
            if (remoteAd != null) {
                remoteAd.setCallback(new FullScreenCallbackWrapper(callback));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; the ad is still shown.
            AdLogger.logError("#007 Could not call remote method.", e);
        }
        loadedInterstitial.show(menu);

        // Cleared right after show so this ad is not shown again and the next call starts a new
        // load.
        loadedInterstitial = null;

        Log.i(mTAG, "INTERSTITIAL_AD showInterstitial(): iAd show is called");
    }
}

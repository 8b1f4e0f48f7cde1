package com.talbevo.supercube_virginmary_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import ads.AdBannerView;

import n2.i2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsFlowTest {

    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("GOOGLE_AD").stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void adsStartLoadsAnInterstitialAndBannerAndInterstitialReportNoFill() throws Exception {
        i2_2 mobileAds = i2_2.c();
        mobileAds.d = false; // as in a fresh process
        AppMenu menu = Robolectric.buildActivity(AppMenu.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mobileAds.d);
        assertFalse(mobileAds.c);
        assertTrue(logged("GOOGLE_AD Init completed!"));
        assertTrue(logged("INTERSTITIAL_AD loadInterstitial(): iAd onAdFailedToLoad - "));

        AppMenuTest.waitForMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout slot = menu.findViewById(R.id.ad_view_container);
        assertTrue(slot.getChildAt(0) instanceof AdBannerView);
        assertTrue(logged("ADAPTIVE_AD onAdFailedToLoad - "));
    }
}

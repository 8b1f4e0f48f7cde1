/*
 * Robolectric checks on the menu activity. Its buttons stay hidden until a background delay
 * passes; after that they show, the intro box goes away, and the ad loads are logged as failed.
 * Each button then starts the expected screen, and the share button starts a chooser around a
 * plain-text send. When the live wallpaper change intent has no handler, the wallpaper button
 * shows an alert instead, and its OK starts the chooser and finishes the menu. Work from the delay
 * thread reaches the main looper, so every wait idles it.
 */
package com.talbevo.supercube_virginmary_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppMenuTest {

    /**
     * The four menu buttons, checked both while hidden and once shown.
     */
    private static final int[] BUTTONS = {R.id.but_wall, R.id.but_app, R.id.but_setting, R.id.but_share};

    /** Lets the menu thread's 3 s delay pass and runs what it hands to the main thread. */
    private static void waitForMenu(AppMenu menu) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, idling the main looper each pass. It stops
        // as soon as menuShown is set and never fails itself; a timeout only shows up in the later
        // asserts.
        for (int i = 0; i < 100 && !menu.menuShown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean logged(String start) {
        // True if any line logged under the ad tag starts with the given prefix.
        return ShadowLog.getLogsForTag("GOOGLE_AD").stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private Intent click(AppMenu menu, int button) {
        // Returns the activity the click started, or null when it started none.
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuOpensAfterDelayAndEachButtonStartsItsScreen() throws Exception {
        AppMenu menu = Robolectric.buildActivity(AppMenu.class).setup().get();
        for (int button : BUTTONS) {
            // Not VISIBLE allows either INVISIBLE or GONE before the delay.
            assertNotEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        }
        waitForMenu(menu);
        for (int button : BUTTONS) {
            assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        }
        assertEquals(View.GONE, menu.introBox.getVisibility());
        // The ads start loaded an interstitial, and the menu a banner; neither is filled here.
        assertTrue(logged("INTERSTITIAL_AD loadInterstitial(): iAd onAdFailedToLoad - "));
        assertTrue(logged("ADAPTIVE_AD onAdFailedToLoad - "));

        Intent wallpaper = click(menu, R.id.but_wall);
        // The change intent names the wallpaper service in this package as the live wallpaper
        // component.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", wallpaper.getAction());
        assertEquals(new ComponentName(menu, CubeWallpaperService.class),
                wallpaper.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals(CubeMain.class.getName(), click(menu, R.id.but_app).getComponent().getClassName());
        assertEquals(CubeSettings.class.getName(), click(menu, R.id.but_setting).getComponent().getClassName());

        // Share goes through a chooser whose wrapped intent is a plain-text send carrying the app
        // name as subject and its store page as text.
        Intent chooser = click(menu, R.id.but_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Cube Live Wallpaper", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.talbevo.supercube_virginmary_free",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setWallpaperWithoutLivePreviewAlertsAndOkOpensTheChooser() throws Exception {
        // This device has the live-wallpaper chooser but nothing that takes CHANGE_LIVE_WALLPAPER.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo chooserActivity = new ResolveInfo();
        chooserActivity.activityInfo = new ActivityInfo();
        chooserActivity.activityInfo.packageName = "android";
        chooserActivity.activityInfo.name = "WallpaperChooser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"), chooserActivity);
        AppMenu menu = Robolectric.buildActivity(AppMenu.class).setup().get();
        waitForMenu(menu);

        // No activity starts from the wallpaper button; the menu shows the help alert instead.
        assertNull(click(menu, R.id.but_wall));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert text is the help string, a space, and the app name.
        assertEquals(menu.getString(R.string.setlwphelp) + " Cube Live Wallpaper",
                shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posts before reading the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(menu).getNextStartedActivity().getAction());
        assertTrue(menu.isFinishing());
    }
}

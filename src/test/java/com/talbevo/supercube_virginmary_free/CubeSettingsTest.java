/*
 * Robolectric checks on the settings activity, which builds its preference lists from assets and
 * mirrors preference changes into CubeSettings statics. The tests cover list contents and hidden
 * keys, the recommended-app and privacy rows, the ad banner, the open counter file, and removal of
 * lists with too few choices. They also cover the light options following lighton, the colour
 * picker, the storage permission flow, and picking and cropping an own image. The statics outlive
 * one activity, so @Before resets them. Helpers open the screen, click rows and dialog buttons,
 * answer the picker, and run the crop screen, idling the main looper so posted work runs before
 * each assert.
 */
package com.talbevo.supercube_virginmary_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import ads.AdBannerView;
import com.droid4you.util.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CubeSettingsTest {
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    @Before
    public void resetStatics() {
        // With cubeImages null, opening lists the assets itself; a preset array is used as given.
        CubeSettings.cubeImages = null;
        CubeSettings.lightOn = true;
        CubeSettings.randomLight = true;
        CubeSettings.moveLight = false;
        // The crop output size that the own-image checks compare against.
        CubeSettings.imageSize = 2048;
    }

    @Test
    public void openingListsAssetsHidesKeysAndAddsRecommendedApp() {
        CubeSettings settings = open();
        ListPreference sound = (ListPreference) settings.findPreference("sound");
        // Entries drop the extension and turn underscores into spaces, so soft_chime.wav shows as
        // "soft chime"; "No Sound" with an empty value comes first.
        assertArrayEquals(new CharSequence[]{"No Sound", "soft chime"}, sound.getEntries());
        assertArrayEquals(new CharSequence[]{"", "soft_chime.wav"}, sound.getEntryValues());
        assertArrayEquals(new CharSequence[]{"blue cube", "gold cube"}, ((ListPreference) settings.findPreference("cubeimg")).getEntries());
        // The frame list gets the same leading "No Frame" choice; the cube list has none.
        assertArrayEquals(new CharSequence[]{"No Frame", "white frame"}, ((ListPreference) settings.findPreference("frameimg")).getEntries());
        assertArrayEquals(CubeSettings.bgEffects, ((ListPreference) settings.findPreference("bgeffect")).getEntryValues());
        assertEquals(R.layout.preference_layout, sound.getLayoutResource());
        // settings.ini hides general:noti
        assertNull(settings.findPreference("noti"));
        // Enabled because lightOn is true after @Before.
        assertTrue(settings.findPreference("randlight").isEnabled());

        // The recommended app goes into the top category, and the bottom one is removed.
        assertNull(settings.findPreference("recommend_bottom"));
        PreferenceCategory apps = (PreferenceCategory) settings.findPreference("recommend_top");
        assertEquals(1, apps.getPreferenceCount());
        Preference app = apps.getPreference(0);
        assertEquals("Another Cube Wallpaper", app.getTitle());
        assertEquals(48, ((BitmapDrawable) app.getIcon()).getBitmap().getWidth());
        // Clicking the app row opens its link as a VIEW intent, and the privacy row does the same
        // for the privacy page.
        click(settings, app);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/cube", view.getDataString());
        click(settings, settings.findPreference("privacy"));
        assertEquals("https://wallpaper-app.example/privacy", shadowOf(settings).getNextStartedActivity().getDataString());

        FrameLayout slot = settings.findViewById(R.id.ad_view_container);
        // The banner is placed in the container and also kept in adView.
        assertTrue(slot.getChildAt(0) instanceof AdBannerView);
        assertSame(settings.adView, slot.getChildAt(0));
    }

    @Test
    public void openCountCountsOpeningsUpTo100() throws IOException {
        File count = new File(open().getFilesDir(), "opencount.dat");
        // The file holds a single count byte; the first opening writes 1.
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(count.toPath()));
        Files.write(count.toPath(), new byte[]{100});
        open();
        // At 100 the count no longer grows.
        assertArrayEquals(new byte[]{100}, Files.readAllBytes(count.toPath()));
    }

    @Test
    public void listsWithTooFewChoicesAreRemoved() {
        // One cube image and zero sound files leave too few choices; a lone "No Sound" entry would
        // be all the sound list held.
        CubeSettings.cubeImages = new String[]{"only_cube.png"};
        CubeSettings.frameImages = new String[0];
        CubeSettings.bgEffects = new String[]{"snow", "stars"};
        CubeSettings.soundFiles = new String[0];
        CubeSettings settings = open();
        assertNull(settings.findPreference("sound"));
        assertNull(settings.findPreference("cubeimg"));
        assertNull(settings.findPreference("bgeffect"));

        CubeSettings.cubeImages = new String[]{"blue_cube.png", "gold_cube.png"};
        CubeSettings.bgEffects = new String[]{"snow"};
        // One sound file plus "No Sound" gives two choices, so the sound list stays; the cube list
        // stays with two images.
        CubeSettings.soundFiles = new String[]{"soft_chime.wav"};
        settings = open();
        assertTrue(settings.findPreference("sound") != null && settings.findPreference("cubeimg") != null);
        assertNull(settings.findPreference("bgeffect"));
    }

    @Test
    public void lightOptionsAreEnabledOnlyWhileLightIsOn() {
        CubeSettings settings = open();
        // Turning the light off disables both light options.
        click(settings, settings.findPreference("lighton"));
        assertFalse(CubeSettings.lightOn);
        assertFalse(settings.findPreference("randlight").isEnabled() || settings.findPreference("movelight").isEnabled());

        CubeSettings reopened = open();
        // Reopening keeps them disabled because lighton is read back from the stored preference;
        // clicking again enables both.
        assertFalse(reopened.findPreference("randlight").isEnabled() || reopened.findPreference("movelight").isEnabled());
        click(reopened, reopened.findPreference("lighton"));
        assertTrue(reopened.findPreference("randlight").isEnabled() && reopened.findPreference("movelight").isEnabled());
    }

    @Test
    public void changedPreferencesUpdateTheStatics() {
        CubeSettings settings = open();
        SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        // A notification is posted first, so turning noti off can be seen removing it.
        notifications.notify(1, new Notification.Builder(settings, "cube").setSmallIcon(android.R.drawable.star_on).build());
        prefs.edit().putBoolean("noti", true).commit();
        assertTrue(CubeSettings.notifications);
        prefs.edit().putBoolean("noti", false).commit();
        assertFalse(CubeSettings.notifications);
        assertEquals(0, shadowOf(notifications).size());

        ((ListPreference) settings.findPreference("sound")).setValue("soft_chime.wav");
        assertEquals("soft_chime.wav", CubeSettings.soundName);
        ((ListPreference) settings.findPreference("cubeimg")).setValue("gold_cube.png");
        // gold_cube.png is index 1 in the listed order blue, gold.
        assertEquals(1, CubeSettings.cubeImageIndex);
        ((ListPreference) settings.findPreference("autochange")).setValue("-1");
        assertEquals(-1, CubeSettings.autoChangeInterval);
        ((CheckBoxPreference) settings.findPreference("superimpose")).setChecked(true);
        // Superimposing gives two cubes.
        assertEquals(2, CubeSettings.cubeCount);
        CheckBoxPreference transparent = (CheckBoxPreference) settings.findPreference("transparent");
        transparent.setChecked(false);
        assertFalse(CubeSettings.transparent);
        transparent.setChecked(true);
        prefs.edit().putInt("rotx", 6).commit();
        // The stored 6 becomes 6 × 0.025 = 0.15.
        assertEquals(0.15F, CubeSettings.rotationX, 1e-6F);

        CheckBoxPreference moveLight = (CheckBoxPreference) settings.findPreference("movelight");
        moveLight.setChecked(true);
        assertTrue(CubeSettings.moveLight);
        CubeSettings.lightPosition1[0] = 7.0F;
        CubeSettings.lightPosition2[1] = 3.0F;
        // Turning movelight off restores both light positions to their defaults, overwriting the
        // values changed just above.
        moveLight.setChecked(false);
        assertArrayEquals(new float[]{0.0F, 20.0F, 20.0F, 1.0F}, CubeSettings.lightPosition1, 0.0F);
        assertArrayEquals(new float[]{20.0F, -20.0F, 20.0F, 1.0F}, CubeSettings.lightPosition2, 0.0F);
    }

    @Test
    public void colourPickerStoresTheLightColourOnOkOnly() {
        CubeSettings settings = open();
        SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
        CubeSettings.light1Color = new float[]{0.2F, 0.4F, 0.6F, 1.0F};
        int current = CubeSettings.floatsToColor(0.2F, 0.4F, 0.6F, 1.0F);
        click(settings, settings.findPreference("light1"));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The seek bars come in red, green, blue order, each starting at the current colour's
        // channel.
        List<SeekBar> channels = views(picker.getWindow().getDecorView(), SeekBar.class);
        assertEquals(Color.red(current), channels.get(0).getProgress());
        assertEquals(Color.blue(current), channels.get(2).getProgress());
        channels.get(0).setProgress(255);
        channels.get(2).setProgress(0);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // Green is left untouched, so the stored colour keeps the current green, with red at 255
        // and blue at 0.
        int picked = Color.rgb(255, Color.green(current), 0);
        assertEquals(picked, prefs.getInt("light1", 0));
        assertArrayEquals(CubeSettings.colorToFloats(picked), CubeSettings.light1Color, 0.0F);

        float[] light2 = CubeSettings.light2Color;
        click(settings, settings.findPreference("light2"));
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        views(picker.getWindow().getDecorView(), SeekBar.class).get(1).setProgress(0);
        // Cancel stores nothing and leaves the very same array in light2Color.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("light2"));
        assertSame(light2, CubeSettings.light2Color);
    }

    @Test
    public void ownImageWithoutPermissionAsksForItThenPicks() {
        CubeSettings settings = open();
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        click(settings, settings.findPreference("ownimg"));
        // When a rationale is due, the click shows a dialog first and requests nothing until its
        // OK.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(settings).getLastRequestedPermission());
        press(rationale, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1001, shadowOf(settings).getLastRequestedPermission().requestCode);

        CubeSettings direct = open();
        shadowOf(direct.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        click(direct, direct.findPreference("ownimg"));
        PermissionsRequest request = shadowOf(direct).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Without a rationale the request goes out directly, and Robolectric records it as a
        // started permission activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(direct).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once the permission is granted, the callback for request 1001 starts the image picker.
        direct.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(direct).getNextStartedActivity().getAction());
    }

    @Test
    public void pickedImageIsCroppedIntoTheOwnImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        CubeSettings settings = open();
        CheckBoxPreference ownImage = (CheckBoxPreference) settings.findPreference("ownimg");
        click(settings, ownImage);
        // The box stays unchecked until a crop is saved.
        assertFalse(ownImage.isChecked());
        // A red photo whose blue middle holds the default crop box, however the decoder samples.
        Bitmap photo = Bitmap.createBitmap(2100, 1600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        int[] blue = new int[1580 * 1440];
        Arrays.fill(blue, Color.BLUE);
        // Blue covers x 160 to 1740 and y 40 to 1480 of the 2100×1600 photo.
        photo.setPixels(blue, 0, 1580, 160, 40, 1580, 1440);
        Intent cropRequest = pick(settings, photo);
        String path = cropRequest.getStringExtra("image-path");
        assertEquals(new File(settings.getFilesDir(), "ownimgtmp.jpg").getPath(), path);
        Bitmap sampled = BitmapFactory.decodeFile(path);
        // The temporary copy is saved at half size, 1050×800.
        assertEquals(1050 * 800, sampled.getWidth() * sampled.getHeight());

        CropImage crop = crop(cropRequest);
        // A 640×640 square centred at (525, 400); in half-size terms the blue spans x 80 to 870
        // and y 20 to 740, so the box lies inside it.
        assertEquals(new Rect(205, 80, 845, 720), crop.crop.getCropRect());
        // Button 1 saves the crop and button 0 cancels it.
        views(crop.getWindow().getDecorView(), Button.class).get(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(CubeSettings.imageSize, saved.getWidth());
        assertEquals(CubeSettings.imageSize, saved.getHeight());
        for (int corner : new int[]{saved.getPixel(2, 2), saved.getPixel(CubeSettings.imageSize - 3, CubeSettings.imageSize - 3)}) {
            // The loose limits allow for JPEG and scaling error at the corners.
            assertTrue(Integer.toHexString(corner), Color.blue(corner) > 180 && Color.red(corner) < 80);
        }

        // Handing the crop result back writes ownimg.jpg at imageSize and turns the own image on.
        shadowOf(settings).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap own = BitmapFactory.decodeFile(new File(settings.getFilesDir(), "ownimg.jpg").getPath());
        assertEquals(CubeSettings.imageSize, own.getWidth());
        assertEquals(CubeSettings.imageSize, own.getHeight());
        assertTrue(ownImage.isChecked() && CubeSettings.ownImageEnabled);
    }

    @Test
    public void cancelledCropUnchecksTheOwnImage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE).edit().putBoolean("ownimg", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        CubeSettings settings = open();
        // Starts the picker through the permission callback, without clicking the already checked
        // row.
        settings.onRequestPermissionsResult(1001, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent cropRequest = pick(settings, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        CropImage crop = crop(cropRequest);
        views(crop.getWindow().getDecorView(), Button.class).get(0).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(settings).receiveResult(cropRequest, shadowOf(crop).getResultCode(), null);
        // A cancelled crop turns the own image off again, in the row and in the static.
        assertFalse(((CheckBoxPreference) settings.findPreference("ownimg")).isChecked() || CubeSettings.ownImageEnabled);
    }

    private static CubeSettings open() {
        CubeSettings settings = Robolectric.buildActivity(CubeSettings.class).setup().get();
        // Runs work that setup posted, such as the recommended-app entry and the banner.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    // Clicks the preference's row in the settings list, as a tap does.
    private static void click(CubeSettings settings, Preference preference) {
        ListView list = settings.getListView();
        // Finds the row by identity; fails if the preference is not in the list's adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(preference + " is not listed");
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Answers the image picker with the photo saved in the files dir; returns the crop request.
    private static Intent pick(CubeSettings settings, Bitmap photo) throws IOException {
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File file = new File(settings.getFilesDir(), "picked.png");
        // PNG at quality 100, so the picked file holds the photo's exact pixels.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is a file URI, which the activity follows with a crop request.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropRequest = shadowOf(settings).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), cropRequest.getComponent().getClassName());
        return cropRequest;
    }

    // Opens the crop screen and lets its face detection job finish.
    private static CropImage crop(Intent request) throws InterruptedException {
        CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
        // Waits up to 500 × 10 ms, about 5 s, until no job listeners remain.
        for (int i = 0; i < 500 && !crop.jobListeners.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(crop.jobListeners.isEmpty());
        return crop;
    }

    /**
     * Depth-first in child order; a matching view's own children are not searched, and callers
     * index into this order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}

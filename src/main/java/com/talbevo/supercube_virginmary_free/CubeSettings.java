/*
 * Keeps the cube renderer's settings in public static fields that other code reads, and edits them
 * through a preference screen. loadSettings fills those fields from the bundled asset folders, the
 * bundled settings.ini and the stored SharedPreferences. onCreate runs it when the asset lists are
 * still null, then builds the list choices from the asset names and hides some entries.
 * onSharedPreferenceChanged then copies each edited key back into its static field. The own-image
 * choice is a chain of calls: pickOwnImage, then onActivityResult with code 0 (copy and crop),
 * then code 1, which writes ownimg.jpg and sets the checkbox.
 */
package com.talbevo.supercube_virginmary_free;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.droid4you.util.cropimage.CropImage;

import ads.AdBannerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import util.StringUtils;

import ui.CancelClickListener;

import app.render.AdClickListener;
import app.render.ActivityLaunchListener;
import app.render.PermissionPreferenceListener;
import app.render.SettingsClickListener;
import app.render.ImageUtils;

import prefs.AdPreference;

import compat.PermissionCheckerLegacy;

public class CubeSettings
        extends PreferenceActivity
        implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Side length in pixels used for the crop request and the final own image. onCreate lowers it
     * to 1024 when either screen side is under 1000 pixels. Being static, it keeps that value for
     * the rest of the process.
     */
    public static int imageSize = 2048;

    public static boolean lightOn = true;
    public static boolean randomLight = true;
    /**
     * Starts at -1 and is replaced by the stored "newdist" float in loadSettings, which also
     * defaults to -1.
     */
    public static float newDistance = -1.0F;
    /**
     * RGBA components from 0 to 1. loadSettings and a change to "randlight" rebuild it from the
     * stored packed colour int.
     */
    public static float[] light1Color = {0.9F, 0.9F, 0.9F, 1.0F};
    public static final float[] blackColor = {0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * The reference is final but the contents are not: when "movelight" is turned off,
     * onSharedPreferenceChanged writes these four values back in place.
     */
    public static final float[] lightPosition1 = {0.0F, 20.0F, 20.0F, 1.0F};
    public static float[] light2Color = {0.5F, 0.5F, 0.5F, 1.0F};
    public static final float[] ambientColor = {0.0F, 0.0F, 0.0F, 1.0F};
    public static final float[] lightPosition2 = {20.0F, -20.0F, 20.0F, 1.0F};

    public static String cubeImage = "";
    public static String frameImage = "";
    public static String bgEffect = "";
    public static String soundName = "";
    public static boolean bgEffectOn = true;
    public static boolean ownImageEnabled = false;
    public static float cameraDistance = 9.5F;

    public static boolean touchRotate = false;

    public static float rotationX = 0.0F;
    public static float rotationY = 0.0F;
    public static boolean syncRotate = false;

    public static float revolutionSpeed = 0.025F;

    public static boolean moveLight = false;

    public static int cubeCount = 3;

    public static boolean transparent = true;

    public static boolean notifications = false;

    /**
     * Asset file names from the "im" folder. null means loadSettings has not yet listed the
     * assets, and both onCreate and loadSettings use that as the "not loaded" test. The frame,
     * effect and sound arrays below are filled in the same pass.
     */
    public static String[] cubeImages = null;
    /**
     * Position of cubeImage in cubeImages. If the stored name is not in the list, it keeps its
     * previous value.
     */
    public static int cubeImageIndex = 0;
    public static String[] frameImages = null;
    public static String[] bgEffects = null;
    public static String[] soundFiles = null;

    /**
     * Parsed from the string value of the "autochange" list preference, so that value must be a
     * decimal integer.
     */
    public static int autoChangeInterval = 0;
    public static boolean changeStyle = true;
    public static boolean changeView = false;
    /**
     * Read only from the "depth" key of the bundled settings.ini. A value that is not a number
     * leaves it at 0.
     */
    public static int depthLevel = 0;
    public static boolean superimpose = false;
    /**
     * Created at the end of onCreate. The lifecycle methods check it for null because creation
     * happens after every step that could stop onCreate early.
     */
    public AdBannerView adView;


    /**
     * Decodes the file twice: first only its bounds, then the pixels with a sample size, so that
     * large photos are not loaded at full size.
     */
    public static Bitmap decodeSampledBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int w = options.outHeight;int h = options.outWidth;
        // The sample size is the smaller side divided by 1024 and rounded, used only when a side
        // exceeds 1024. For 4000x3000 this is round(2.93) = 3. For 3000x2000 it is round(1.95) =
        // 2. A result of 0, for example a 2000x400 image, is treated by BitmapFactory like 1.
        options.inSampleSize = (((h > 1024) || (w > 1024)) ? Math.round((h > w ? (float) w : h) / 1024) : 1);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * Unpacks an ARGB int into {r, g, b, a}, each divided by 255. The alpha uses an unsigned shift
     * so that a full alpha byte gives 1.0, not a negative value. For example, 0xFF804000 gives
     * {0.502, 0.251, 0.0, 1.0}.
     */
    public static float[] colorToFloats(int color) {
        return new float[]{((color & 0xFF0000) >> 16) / 255.0F, ((color & 0xFF00) >> 8) / 255.0F, ((color & 0xFF) >> 0) / 255.0F, ((color & 0xFF000000) >>> 24) / 255.0F};
    }

    /**
     * Resolves a name inside the app's private files directory. The file need not exist.
     */
    public static String getInternalFilePath(Context context, String filename) {
        File filesDir = context.getFilesDir();
        File outputFile = new File(filesDir, filename);
        return outputFile.getAbsolutePath();
    }

    // Every five steps of the slider value double the rotation speed.
    public static float intToRotation(int value) {
        // Worked values: 3 gives (3-1)/5 = 0, divisor 80, 0.0375. The default 10 gives 9/5 = 1,
        // divisor 40, 0.25. 11 gives 2, divisor 20, 0.55. The sign is kept, so -7 gives -0.175,
        // and 0 gives 0.
        if (value != 0) {
            int value2 = (Math.abs(value) - 1) / 5;
            float divisor = 80.0F;
            while (value2 > 0) {value2--;divisor /= 2.0F;}
            return value / divisor;
        }
        return 0.0F;
    }

    /**
     * Static so that other callers can fill the shared fields without this screen. The asset lists
     * are read only on the first call. Every preference-backed field is refreshed on every call,
     * and a missing key falls back to the field's current value or a fixed default.
     */
    public static void loadSettings(SharedPreferences prefs, Context ctx) {
        AssetManager am = ctx.getAssets();
        try {
            // The asset listing and settings.ini parsing sit in this branch, so depthLevel is read
            // only once per process.
            if (cubeImages == null) {
                cubeImages = am.list("im");
                frameImages = am.list("fm");
                bgEffects = am.list("pe");
                soundFiles = am.list("au");
                InputStream in = null;
                try {
                    in = am.open("settings.ini");
                    Properties props = new Properties();
                    props.load(in);

                    // An empty or missing "depth" leaves depthLevel unchanged, and a parse error
                    // is swallowed by the empty catch.
                    String depthStr = props.getProperty("depth");
                    if ((depthStr != null) && (depthStr.length() > 0)) {
                        try {
                            depthLevel = Integer.parseInt(depthStr);
                        } catch (Exception localException) {}
                    }
                    String promotionalStr = props.getProperty("promo");
                    if ((promotionalStr != null) && (promotionalStr.length() > 0)) {
                        promotionalStr.equals("1");
                    }
                } catch (Exception localException) {}finally {
                    try {
                        in.close();
                    } catch (Exception e) {}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Using contains() as the default makes a missing key read as false, while a stored key
        // returns its own value.
        notifications = prefs.getBoolean("noti", prefs.contains("noti"));
        cubeImage = prefs.getString("cubeimg", "");
        // From here on the code indexes cubeImages and bgEffects directly, so both asset folders
        // must list at least one file.
        if (!"".equals(cubeImage)) {
            for (int i = 0; i < cubeImages.length; i++) {
                if (cubeImages[i].equals(cubeImage)) {
                    cubeImageIndex = i;
                    break;
                }
            }
        } else {
            // With no stored choice, the first listed cube image becomes the default.
            cubeImage = cubeImages[0];cubeImageIndex = 0;
        }
        ownImageEnabled = prefs.getBoolean("ownimg", prefs.contains("ownimg"));
        frameImage = prefs.getString("frameimg", "");
        bgEffect = prefs.getString("bgeffect", bgEffects[0]);
        bgEffectOn = prefs.getBoolean("bgeffecton", true);
        soundName = prefs.getString("sound", "");

        cubeCount = prefs.getInt("cubenum", 3);
        // This parse is outside the try blocks above, so a non-numeric stored value throws out of
        // loadSettings.
        autoChangeInterval = Integer.parseInt(prefs.getString("autochange", "0"));
        randomLight = prefs.getBoolean("randlight", randomLight);
        superimpose = prefs.getBoolean("superimpose", superimpose);
        // The stored "cubenum" value read above is replaced here: the count is 2 when superimpose
        // is set and 1 otherwise.
        cubeCount = (superimpose ? 2 : 1);
        moveLight = prefs.getBoolean("movelight", moveLight);
        transparent = prefs.getBoolean("transparent", transparent);

        touchRotate = prefs.getBoolean("touchrot", touchRotate);
        rotationX = intToRotation(prefs.getInt("rotx", 0));
        rotationY = intToRotation(prefs.getInt("roty", 10));

        // The stored integer is in thousandths, so the default 5 gives 0.005.
        revolutionSpeed = prefs.getInt("rev", 5) / 1000.0F;

        syncRotate = prefs.getBoolean("syncrot", syncRotate);

        changeStyle = prefs.getBoolean("changestyle", changeStyle);
        changeView = prefs.getBoolean("changeview", changeView);

        lightOn = prefs.getBoolean("lighton", lightOn);

        // The default is the current array packed back into an int, so a missing key keeps the
        // current colour, apart from the rounding down in floatsToColor.
        light1Color = colorToFloats(prefs.getInt("light1", floatsToColor(light1Color[0], light1Color[1], light1Color[2], light1Color[3])));
        light2Color = colorToFloats(prefs.getInt("light2", floatsToColor(light2Color[0], light2Color[1], light2Color[2], light2Color[3])));

        newDistance = prefs.getFloat("newdist", -1.0F);

        prefs.getBoolean("cracked", false);
    }

    /**
     * Packs 0 to 1 components into an ARGB int. The (int) casts truncate, so 0.9 becomes 229, and
     * a round trip through colorToFloats gives 0.898.
     */
    public static int floatsToColor(float red, float green, float blue, float alpha) {
        return (int) (red * 255.0F) << 16 | (int) (alpha * 255.0F) << 24 | (int) (green * 255.0F) << 8 | (int) (blue * 255.0F) << 0;
    }

    /**
     * Fills one of two preference categories with entries read from a properties file in the "ad"
     * asset folder. Which category and which file are used depends on whether the package requests
     * a permission whose name contains "INTERNET". If requestedPermissions is null, the loop
     * throws, the exception is caught, and the flag stays false.
     */
    public final void loadAdPreferences() {
        boolean internet_permission = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (String ps : permissions) {
                if (ps.indexOf("INTERNET") >= 0) {
                    internet_permission = true;
                    break;
                }
            }
        } catch (Exception localException1) {}
        InputStream in = null;
        int entries = 0;
        AssetManager am = getAssets();

        PreferenceCategory free_cat = (PreferenceCategory) findPreference("recommend_top");
        PreferenceCategory paid_cat = (PreferenceCategory) findPreference("recommend_bottom");

        free_cat.setTitle("App by Example Studio");
        paid_cat.setTitle("App by Example Studio");
        try {
            // The permission check picks between two entry lists, one for each category.
            String inifile = internet_permission ? "ad/ad.ini" : "ad/adpaid.ini";
            in = am.open(inifile);
            Properties props = new Properties();
            props.load(in);
            // Reads numbered entries ad.title.N, ad.url.N and ad.icon.N from N = 0 upward. It
            // stops at the first N where any of the three is missing or the icon asset does not
            // load. The counter goes up only after an entry is added, so it ends equal to the
            // number of entries shown.
            for (;; entries++) {
                String title = props.getProperty("ad.title." + entries);
                String url = props.getProperty("ad.url." + entries);
                String iconfile = props.getProperty("ad.icon." + entries);
                Bitmap bmp = ImageUtils.loadAssetBitmap(this, "ad/" + iconfile);
                if ((title == null) || (url == null) || (bmp == null)) {
                    System.out.println("******************** title=" + title);
                    System.out.println("******************** url=" + url);
                    System.out.println("******************** bmp=" + bmp);
                    break;
                }
                AdPreference entry = new AdPreference(this);
                entry.setTitle(title);
                entry.setIcon(new BitmapDrawable(bmp));
                entry.setOnPreferenceClickListener(new AdClickListener(this, url));

                // Each entry opens its own url through AdClickListener when clicked.
                if (internet_permission) {
                    free_cat.addPreference(entry);
                } else {
                    paid_cat.addPreference(entry);
                }
            }
        } catch (Exception localException2) {

        } finally {
            try {
                in.close();
            } catch (Exception e) {}
            PreferenceScreen ps = (PreferenceScreen) findPreference("prefmain");
            // This runs in finally, so it runs even after a read error. With no entries both
            // categories are removed. Otherwise only the category that was not filled is removed.
            if (entries != 0) {
                if (!internet_permission) {
                    ps.removePreference(free_cat);
                } else {
                    ps.removePreference(paid_cat);
                }
            } else {
                ps.removePreference(free_cat);
                ps.removePreference(paid_cat);
            }
        }
    }


    /**
     * Creates the temporary file first to check that private storage is writable. If that fails,
     * the "ownimg" checkbox is unchecked and no picker is opened. Otherwise it starts the system
     * image picker with request code 0, which onActivityResult handles.
     */
    public final void pickOwnImage() {
        boolean error = true;
        try {
            File outputFile = new File(getInternalFilePath(this, "ownimgtmp.jpg"));
            outputFile.createNewFile();
            if (outputFile.exists()) {
                error = false;}
        } catch (Exception localException1) {}
        if (error) {
            CheckBoxPreference w = (CheckBoxPreference) findPreference("ownimg");
            if (w != null) {
                w.setChecked(false);
            }
            return;
        }
        // The result comes back to onActivityResult with requestCode 0.
        Intent in = new Intent("android.intent.action.PICK");
        in.setType("image/*");
        startActivityForResult(in, 0);
    }

    /**
     * Takes exactly one permission. An empty name throws IllegalArgumentException.
     */
    public final void requestPermissionCompat(String permission, int requestCode) {
        final String[] permissions = {permission};
        HashSet sparseBooleanArray = new HashSet();
        // When the one permission is the notification permission and the device is below API 33,
        // the set holds one entry, equal to the array length, so the method returns before asking.
        if (TextUtils.isEmpty(permissions[0])) throw new IllegalArgumentException(StringUtils.concat(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
        // The notification permission needs no request below API 33.
        if (Build.VERSION.SDK_INT < 33) {
            if (TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                sparseBooleanArray.add(0);
            }
        }
        int sz = sparseBooleanArray.size();
        String[] strArr = sz > 0 ? new String[permissions.length - sz] : permissions;
        if (sz > 0) {
            if (sz == permissions.length) {
                return;
            }
            if (!sparseBooleanArray.contains(0)) {
                strArr[0] = permissions[0];
            }
        }
        // Devices below API 23 have no runtime request, so nothing is asked there. The request
        // result arrives in onRequestPermissionsResult with the given code.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionCheckerLegacy.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Handles both steps of the own-image flow. Code 0 is the picked image, which is copied and
     * passed to the cropper. Code 1 is the cropper's return, which is scaled and saved as
     * ownimg.jpg. Any result other than RESULT_OK unchecks the option.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop unchecks the own-image option.
        if (resultCode != RESULT_OK) {
            CheckBoxPreference w = (CheckBoxPreference) findPreference("ownimg");
            if (w != null) {
                w.setChecked(false);
            }
            return;
        }
        if (requestCode == 0) {
            boolean error = false;
            FileOutputStream out = null;
            try {
                Uri uri = data.getData();
                String path = uri.getPath();
                // A content URI's path is usually not a real file. In that case the "_data" column
                // of the content resolver gives the file path, read from the first row.
                if ((path == null) || (!new File(path).exists())) {
                    String[] proj = {"_data"};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(proj[0]);
                        path = cursor.getString(column_index);
                    } finally {
                        cursor.close();
                    }
                }
                // If no existing file is found, nothing is written, no crop starts, and the
                // checkbox is left as it is.
                if ((path != null) && (new File(path).exists())) {
                    out = openFileOutput("ownimgtmp.jpg", MODE_PRIVATE);

                    // The copy is downsampled and re-encoded as JPEG at quality 80 into private
                    // storage, so the cropper works on a file this app owns.
                    Bitmap bmp = decodeSampledBitmap(path);

                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();out = null;
                    // The cropper is sent the private copy's path, with a square aspect and an
                    // output size of imageSize on both sides. Its result returns here as code 1.
                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("image-path", getInternalFilePath(this, "ownimgtmp.jpg"));
                    intent.putExtra("scale", true);

                    intent.putExtra("aspectX", imageSize);
                    intent.putExtra("aspectY", imageSize);
                    intent.putExtra("outputX", imageSize);
                    intent.putExtra("outputY", imageSize);

                    startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }finally {
                try {
                    out.close();
                } catch (Exception e) {}
            }
            // Any exception in the copy, such as a null Uri or a failed decode, ends here and
            // unchecks the option.
            if (error) {
                CheckBoxPreference w = (CheckBoxPreference) findPreference("ownimg");
                if (w != null) {
                    w.setChecked(false);
                }
                return;
            }
        } else if (requestCode == 1) {
            // This is the final file. Whether it exists at the end, not whether this pass
            // succeeded, decides the checkbox state, so a file kept from an earlier pick also
            // leaves it checked.
            File outputFile = new File(getInternalFilePath(this, "ownimg.jpg"));
            try {
                // Reads the temporary file again after cropping, rather than data from the
                // returned Intent.
                Bitmap bmp = BitmapFactory.decodeFile(getInternalFilePath(this, "ownimgtmp.jpg"));
                if (bmp != null) {
                    float newwidth = imageSize;
                    float newheight = imageSize;

                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    // Scales each axis on its own to exactly imageSize. A 1500x1000 crop with
                    // imageSize 2048 gets factors 1.365 and 2.048, which stretches it if the crop
                    // was not square.
                    float scalewidth = newwidth / width;
                    float scaleheight = newheight / height;

                    Matrix matrix = new Matrix();
                    matrix.postScale(scalewidth, scaleheight);

                    Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);

                    FileOutputStream fileOut = openFileOutput("ownimg.jpg", MODE_PRIVATE);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOut);
                    fileOut.close();

                    resizedBitmap.recycle();
                }
                bmp.recycle();
            } catch (Exception localException2) {}
            // The checkbox follows the existence of ownimg.jpg.
            CheckBoxPreference w = (CheckBoxPreference) findPreference("ownimg");
            if (!outputFile.exists()) {
                if (w != null) {
                    w.setChecked(false);
                }
            } else if (w != null) {
                w.setChecked(true);
            }
        }
    }

    /**
     * Builds the screen, lists the choices from asset names, applies the asset-driven hiding, and
     * then adds the ad entries and the banner. The preference file name must match the one other
     * readers of these keys use, or they would see different values. The listener registered here
     * is removed in onDestroy.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefManager = getPreferenceManager();
        prefManager.setSharedPreferencesName("ffcube20181105");
        addPreferencesFromResource(R.xml.preferencescreen);
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.settings);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;int w = metrics.widthPixels;
        // Either screen side under 1000 pixels lowers both the crop size and the final image size
        // to 1024.
        if ((w < 1000) || (h < 1000)) {
            imageSize = 1024;
        }
        // Every preference in these four categories gets the shared row layout, so each category
        // key must exist in the XML or findPreference returns null and this loop throws.
        String[] cats = new String[]{"general", "visual", "lighting", "effect"};
        for (String part : cats) {
            PreferenceCategory catPref = (PreferenceCategory) findPreference(part);int nprefs = catPref.getPreferenceCount();
            for (int j = 0; j < nprefs; j++) {
                Preference pref = catPref.getPreference(j);
                pref.setLayoutResource(R.layout.preference_layout);
            }
        }
        // cubeImages is static, so this loads only when no earlier call has filled the asset
        // lists.
        if ((this.cubeImages == null) || (this.frameImages == null) || (this.bgEffects == null)) {
            loadSettings(prefs, this);
        }
        // Counts how often the settings were opened, capped at 100.
        byte num = 0;
        FileInputStream in = null;
        try {
            // A missing file leaves num at 0, so the first open stores 1.
            byte[] buf = new byte[1];
            in = openFileInput("opencount.dat");
            in.read(buf);
            num = buf[0];
        } catch (Exception localException1) {

        } finally {
            try {
                in.close();
            } catch (Exception e) {}
        }
        FileOutputStream out = null;
        try {
            out = openFileOutput("opencount.dat", MODE_PRIVATE);
            // num is a signed byte, but the cap of 100 keeps every stored value within 0..127, so
            // it reads back as the same positive number. write(int) stores only the low byte.
            int count = num + 1;
            if (count > 100) count = 100;
            out.write(count);
        } catch (Exception localException3) {

        } finally {
            try {
                out.close();
            } catch (Exception e) {}
        }
        Preference p1 = findPreference("privacy");
        if (p1 != null) {
            p1.setOnPreferenceClickListener(new SettingsClickListener(this, 0));
        }
        ListPreference soundPref = (ListPreference) findPreference("sound");


        if (soundPref != null) {
            // Slot 0 is the "No Sound" entry with an empty value, which matches soundName's empty
            // default. Each asset name must contain a dot, or lastIndexOf returns -1 and substring
            // throws.
            if ((soundFiles != null) && (soundFiles.length != 0)) {
                soundPref.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 0));

                CharSequence[] lsentries = new CharSequence[soundFiles.length + 1];CharSequence[] lsentryValues = new CharSequence[soundFiles.length + 1];

                lsentries[0] = "No Sound";
                lsentryValues[0] = "";
                for (int i = 0; i < soundFiles.length; i++) {
                    lsentryValues[(i + 1)] = soundFiles[i];
                    // Display names turn underscores into spaces and drop the extension, so
                    // "soft_rain.ogg" shows as "soft rain".
                    String entry = soundFiles[i].replaceAll("_", " ");
                    lsentries[(i + 1)] = entry.substring(0, entry.lastIndexOf("."));
                }
                soundPref.setEntries(lsentries);
                soundPref.setEntryValues(lsentryValues);
            } else {
                PreferenceCategory catPref = (PreferenceCategory) findPreference("general");
                catPref.removePreference(soundPref);
            }
        }
        ListPreference lpref = (ListPreference) findPreference("cubeimg");
        if (lpref != null) {
            lpref.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 1));
            CharSequence[] lsentries = new CharSequence[cubeImages.length];
            CharSequence[] lsentryValues = new CharSequence[cubeImages.length];
            for (int i = 0; i < cubeImages.length; i++) {
                lsentryValues[i] = cubeImages[i];
                String entry = cubeImages[i].replaceAll("_", " ");
                lsentries[i] = entry.substring(0, entry.lastIndexOf("."));
            }
            lpref.setEntries(lsentries);
            lpref.setEntryValues(lsentryValues);
            // With fewer than two cube images there is nothing to choose, so the list is removed
            // from the "visual" category.
            if (cubeImages.length < 2) {
                PreferenceCategory catPref = (PreferenceCategory) findPreference("visual");
                catPref.removePreference(lpref);
            }
        }
        ListPreference lpref1 = (ListPreference) findPreference("frameimg");
        if (lpref1 != null) {
            lpref1.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 2));
            CharSequence[] lsentries = new CharSequence[frameImages.length + 1];CharSequence[] lsentryValues = new CharSequence[frameImages.length + 1];
            lsentries[0] = "No Frame";
            lsentryValues[0] = "";
            for (int i = 0; i < frameImages.length; i++) {
                lsentryValues[(i + 1)] = frameImages[i];
                String entry = frameImages[i].replaceAll("_", " ");
                lsentries[(i + 1)] = entry.substring(0, entry.lastIndexOf("."));
            }
            lpref1.setEntries(lsentries);
            lpref1.setEntryValues(lsentryValues);
        }
        ListPreference lpref2 = (ListPreference) findPreference("bgeffect");
        if (lpref2 != null) {
            lpref2.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 3));
            CharSequence[] lsentries = new CharSequence[bgEffects.length];CharSequence[] lsentryValues = new CharSequence[bgEffects.length];
            for (int i = 0; i < bgEffects.length; i++) {
                lsentryValues[i] = bgEffects[i];
                // Unlike the other lists, effect names keep their extension in the displayed text.
                lsentries[i] = bgEffects[i].replaceAll("_", " ");
            }
            lpref2.setEntries(lsentries);
            lpref2.setEntryValues(lsentryValues);
            // The effect list is shown only when there are at least two effects and at least two
            // cube images.
            if ((bgEffects.length < 2) || (cubeImages.length < 2)) {
                PreferenceCategory catPref = (PreferenceCategory) findPreference("visual");
                catPref.removePreference(lpref2);
            }
        }
        ListPreference a_cube_change = (ListPreference) findPreference("autochange");
        if (a_cube_change != null) {
            a_cube_change.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 4));
        }
        Preference light1 = findPreference("light1");
        if (light1 != null) {
            light1.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        }
        Preference light2 = findPreference("light2");
        if (light2 != null) {
            light2.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
        }
        CheckBoxPreference ownImage = (CheckBoxPreference) findPreference("ownimg");
        if (ownImage != null) {
            ownImage.setOnPreferenceChangeListener(new PermissionPreferenceListener(this, 5));
        }
        // The random and moving light options only apply with lighting on.
        // onSharedPreferenceChanged repeats this toggle when "lighton" changes.
        if (!lightOn) {
            findPreference("randlight").setEnabled(false);
            findPreference("movelight").setEnabled(false);
        } else {
            findPreference("randlight").setEnabled(true);
            findPreference("movelight").setEnabled(true);
        }
        AssetManager am = getAssets();
        InputStream in1 = null;
        try {
            in1 = am.open("settings.ini");
            Properties props = new Properties();
            props.load(in1);
            // "hide" lists category:key pairs of preferences to remove.
            String hide = props.getProperty("hide");
            if ((hide != null) && (hide.length() > 0)) {
                // The value is comma-separated category:key pairs, for example
                // "visual:frameimg,general:sound". A pair without a colon throws on catkey[1], and
                // the catch then skips every later pair.
                String[] hiddenkeys = hide.split(",");
                for (int i = 0; i < hiddenkeys.length; i++) {
                    String[] catkey = hiddenkeys[i].split(":");
                    PreferenceCategory cat = (PreferenceCategory) findPreference(catkey[0]);
                    if (cat != null) {
                        Preference pref = findPreference(catkey[1]);
                        if (pref != null) {
                            cat.removePreference(pref);
                        }
                    }
                }
            }
        } catch (Exception localException3) {

        }finally {
            try {
                in1.close();
            } catch (Exception e) {}
        }
        try {
            // Guarded separately, so a missing ad category cannot stop the banner from being
            // created below.
            loadAdPreferences();
        } catch (Exception localException4) {
        }
        // The banner is placed in the layout's ad container. onPause, onResume and onDestroy
        // forward to it.
        adView = App.adHelper.createAdaptiveBanner((FrameLayout) this.findViewById(R.id.ad_view_container), this);
    }

    /**
     * Pauses the banner before the activity is paused.
     */
    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Destroys the banner and removes the change listener before the activity is torn down.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Copies one edited key into its static field, so code reading the fields sees the change
     * without calling loadSettings. Keys not matched here are ignored. The fallback defaults here
     * are fixed values, unlike loadSettings, which falls back to the current field.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("noti".equals(key)) {
            notifications = prefs.getBoolean("noti", false);
            if (!notifications) {
                // Turning notifications off cancels the notification with id 1.
                NotificationManager notMan = (NotificationManager) getSystemService("notification");
                notMan.cancel(1);
            }
        } else if ("sound".equals(key)) {
            soundName = prefs.getString("sound", "");
        } else if ("cubeimg".equals(key)) {
            cubeImage = prefs.getString("cubeimg", "");
            // If the new name is not in cubeImages, cubeImageIndex keeps its old value.
            for (int i = 0; i < cubeImages.length; i++) {
                if (cubeImages[i].equals(cubeImage)) {
                    cubeImageIndex = i;
                    break;
                }
            }
        } else if ("ownimg".equals(key)) {
            ownImageEnabled = prefs.getBoolean("ownimg", false);
        } else if ("frameimg".equals(key)) {
            frameImage = prefs.getString("frameimg", "");
        } else if ("bgeffecton".equals(key)) {
            bgEffectOn = prefs.getBoolean("bgeffecton", true);
        } else if ("bgeffect".equals(key)) {
            bgEffect = prefs.getString("bgeffect", "");
        } else if ("cubenum".equals(key)) {
            cubeCount = prefs.getInt("cubenum", 3);
        } else if ("superimpose".equals(key)) {
            superimpose = prefs.getBoolean("superimpose", false);
            // As in loadSettings, superimpose decides the cube count: 2 when set, 1 otherwise.
            cubeCount = (superimpose ? 2 : 1);
        } else if ("autochange".equals(key)) {
            autoChangeInterval = Integer.parseInt(prefs.getString("autochange", "0"));
        } else if ("lighton".equals(key)) {
            lightOn = prefs.getBoolean("lighton", true);
            if (!lightOn) {
                findPreference("randlight").setEnabled(false);
                findPreference("movelight").setEnabled(false);
            } else {
                findPreference("randlight").setEnabled(true);
                findPreference("movelight").setEnabled(true);
            }
        } else if ("randlight".equals(key)) {
            randomLight = prefs.getBoolean("randlight", false);
            if (!randomLight) {
                // Turning random light off restores the colours stored under "light1" and
                // "light2", falling back to the current colours.
                light1Color = colorToFloats(prefs.getInt("light1", floatsToColor(light1Color[0], light1Color[1], light1Color[2], light1Color[3])));
                light2Color = colorToFloats(prefs.getInt("light2", floatsToColor(light2Color[0], light2Color[1], light2Color[2], light2Color[3])));
            }
        } else if ("movelight".equals(key)) {
            moveLight = prefs.getBoolean("movelight", false);
            if (!moveLight) {
                // Turning light movement off writes the starting positions back into the shared
                // arrays in place, so holders of these arrays see the reset.
                lightPosition1[0] = 0.0F;
                lightPosition1[1] = 20.0F;
                lightPosition1[2] = 20.0F;
                lightPosition1[3] = 1.0F;
                lightPosition2[0] = 20.0F;
                lightPosition2[1] = -20.0F;
                lightPosition2[2] = 20.0F;
                lightPosition2[3] = 1.0F;
            }
        } else if ("transparent".equals(key)) {
            transparent = prefs.getBoolean("transparent", true);
        } else if ("touchrot".equals(key)) {
            touchRotate = prefs.getBoolean("touchrot", false);
        } else if ("rotx".equals(key)) {
            rotationX = intToRotation(prefs.getInt("rotx", 0));
        } else if ("roty".equals(key)) {
            rotationY = intToRotation(prefs.getInt("roty", 10));
        } else if ("rev".equals(key)) {
            revolutionSpeed = prefs.getInt("rev", 5) / 1000.0F;
        } else if ("syncrot".equals(key)) {
            syncRotate = prefs.getBoolean("syncrot", false);
        } else if ("changestyle".equals(key)) {
            changeStyle = prefs.getBoolean("changestyle", true);
        } else if ("changeview".equals(key)) {
            changeView = prefs.getBoolean("changeview", true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // Once storage access is granted, the image picker is opened.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickOwnImage();
            }
        } else if (requestCode == 1003 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }


    /**
     * Shows a two-button dialog titled with the app name. OK runs ActivityLaunchListener with the
     * given intent and the finishActivity flag. Cancel runs CancelClickListener with code 1.
     */
    public static void showAlertDialog(AppMenu context, String content, Intent intent, boolean finishActivity) {
        String title = context.getString(R.string.app_name);
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(content);
        alert.setTitle(title);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new ActivityLaunchListener(intent, context, finishActivity, 0));
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new CancelClickListener(1));
        alert.show();
    }
}

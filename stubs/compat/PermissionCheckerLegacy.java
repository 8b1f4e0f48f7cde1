// Replacement for the AndroidX core activity helper (pre-API-31 permission calls): hands on to the framework.
package compat;

import android.app.Activity;

public final class PermissionCheckerLegacy {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

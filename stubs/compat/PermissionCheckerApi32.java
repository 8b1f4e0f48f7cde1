// Replacement for the AndroidX core activity helper for API 32 and up (permission rationale): hands on to the framework.
package compat;

import android.app.Activity;

public final class PermissionCheckerApi32 {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

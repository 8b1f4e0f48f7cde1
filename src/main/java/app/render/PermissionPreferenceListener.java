/*
 * Decides whether a preference change is stored, based on the option given at construction.
 * Options 0 to 4 accept any value, and any other option treats the value as an on/off switch.
 * Switching on is never stored here: it calls settings.pickOwnImage when read-storage permission
 * is granted. Otherwise it either requests the permission or shows a dialog whose OK button is
 * handled by PermissionRequestListener. Switching off is accepted.
 */
package app.render;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;

import com.talbevo.supercube_virginmary_free.CubeSettings;
import compat.PermissionCheckerApi31;
import compat.PermissionCheckerApi32;
import compat.PermissionCheckerLegacy;
import permission.PermissionUtil;

public final class PermissionPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final CubeSettings settings;
    public final int option;

    public PermissionPreferenceListener(CubeSettings settings, int option) {
        this.option = option;this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference p1, Object newValue) {
        boolean showedRationale;
      // Options 0 to 4 return true for every new value, so the preference stores it unchanged.
      switch (option) {
          case 0 -> {
                String value = (String) newValue;
                return true;
            }
            case 1 -> {
                return true;
            }
          case 2 -> {
                String value = (String) newValue;
                "".equals(value);
                return true;
            }
            case 3 -> {
                String value = (String) newValue;
                CubeSettings.bgEffects[0].equals(value);
                return true;
            }
            case 4 -> {
                if ("0".equals(newValue)) {
                   return true;
                }
                return true;
            }
        }
        // Every other option treats the value as a Boolean switch; a non-Boolean value throws
        // ClassCastException.
        boolean turnedOff = !(Boolean) newValue;
        if (!turnedOff) {
            CubeSettings settings = this.settings;
            // With read-storage permission granted, the flow goes straight to pickOwnImage.
            // Otherwise a rationale check chooses between a direct request and an explanation
            // dialog.
            if (PermissionUtil.checkSelfPermission(settings, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.READ_EXTERNAL_STORAGE")) {
                    // The rationale helper is chosen by SDK level: the API 32 helper for 32 and
                    // above, the API 31 helper for 31, the legacy helper for 23 to 30, and false
                    // below 23.
                    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT >= 32) {
                        showedRationale = PermissionCheckerApi32.shouldShowRationale(settings, "android.permission.READ_EXTERNAL_STORAGE");
                    } else if (Build.VERSION.SDK_INT == 31) {
                        showedRationale = PermissionCheckerApi31.shouldShowRationale(settings, "android.permission.READ_EXTERNAL_STORAGE");
                    } else {
                        showedRationale = Build.VERSION.SDK_INT >= 23 && PermissionCheckerLegacy.shouldShowRationale(settings, "android.permission.READ_EXTERNAL_STORAGE");
                    }
                } else {
                    showedRationale = false;
                }
                if (!showedRationale) {
                    // When there is no rationale to show, the permission is requested directly
                    // with code 1001.
                    settings.requestPermissionCompat("android.permission.READ_EXTERNAL_STORAGE", 1001);
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(settings);
                    // The dialog's OK button is handled by a PermissionRequestListener bound to
                    // the settings screen.
                    builder2.setTitle("Permission Needed").setMessage("Permission require to access phone storage.").setPositiveButton(android.R.string.ok, new PermissionRequestListener(settings));
                    builder2.create().show();
                }
            } else {
                this.settings.pickOwnImage();
            }
            // Turning the switch on always returns false, so this change does not store the new
            // value.
            return false;
        }
        // turnedOff is true here, so switching off is accepted and stored.
        return turnedOff;
    }
}

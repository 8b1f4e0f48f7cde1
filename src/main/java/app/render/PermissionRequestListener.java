/*
 * Dialog handler that asks the settings activity to request read access to external storage.
 * Because which is not checked, any button that is given this listener sends the same request.
 */
package app.render;

import android.content.DialogInterface;

import com.talbevo.supercube_virginmary_free.CubeSettings;

/**
 * OK in the storage rationale dialog: asks for the storage permission under request code 1001.
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final CubeSettings settings;

    public PermissionRequestListener(CubeSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        settings.requestPermissionCompat("android.permission.READ_EXTERNAL_STORAGE", 1001);
    }
}

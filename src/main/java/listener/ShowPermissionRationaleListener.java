/*
 * Result handler for a colour picker, for light 1. It saves the colour under the light1 key and
 * sets the static the renderer reads.
 */
package listener;

import android.content.Context;

import app.render.SettingsClickListener;
import com.talbevo.supercube_virginmary_free.CubeSettings;
import dialog.PermissionDialogBuilder;

/**
 * Colour picker result for light 1: stores the picked colour and makes it the light's colour.
 */
public final class ShowPermissionRationaleListener implements PermissionDialogBuilder.ColorListener {
    public final SettingsClickListener owner;

    public ShowPermissionRationaleListener(int option, SettingsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorPicked(int color) {
        owner.settings.getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE).edit().putInt("light1", color).apply();
        // The renderer uses light1Color only while random light is off; otherwise the random
        // colour replaces it.
        CubeSettings.light1Color = CubeSettings.colorToFloats(color);
    }
}

/*
 * Handles preference clicks based on the option given at construction. Option 0 opens a privacy
 * web page through a view intent. Option 1 and every other option show a PermissionDialogBuilder
 * dialog, tinted with the first or second light color, with ShowPermissionRationaleListener or
 * ShowPermissionDialogListener as its listener.
 */
package app.render;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.talbevo.supercube_virginmary_free.CubeSettings;
import dialog.PermissionDialogBuilder;
import listener.ShowPermissionDialogListener;
import listener.ShowPermissionRationaleListener;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final int option;
    public final CubeSettings settings;

    public SettingsClickListener(CubeSettings settings, int option) {
        this.option = option;
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference p1) {
        CubeSettings settings = this.settings;
      switch (option) {
          case 0 -> settings.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wallpaper-app.example/privacy")));
          // Both dialog branches combine the four float components of a light color into one color
          // for the dialog; they differ only in that color and in the listener.
          case 1 -> ((AlertDialog) new PermissionDialogBuilder(settings, CubeSettings.floatsToColor(
                  CubeSettings.light1Color[0], CubeSettings.light1Color[1], CubeSettings.light1Color[2], CubeSettings.light1Color[3]),
                  new ShowPermissionRationaleListener(23, this)).dialog).show();
          default -> ((AlertDialog) new PermissionDialogBuilder(settings, CubeSettings.floatsToColor(
                  CubeSettings.light2Color[0], CubeSettings.light2Color[1], CubeSettings.light2Color[2], CubeSettings.light2Color[3]),
                  new ShowPermissionDialogListener(this)).dialog).show();
      }
      // Every option reports the click as handled.
      return true;
    }
}

/*
 * Dialog button handler that launches a prepared intent from the menu activity and, when finish is
 * set, then closes that activity. The button index is not checked, so any button that is given
 * this listener does the same thing.
 */
package app.render;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbevo.supercube_virginmary_free.AppMenu;

/**
 * OK in CubeSettings.showAlertDialog: starts the intent, then finishes the menu when asked to.
 */
public final class ActivityLaunchListener implements DialogInterface.OnClickListener {
    public final Intent intent;
    public final AppMenu menu;
    public final boolean finish;

    public ActivityLaunchListener(Intent intent, AppMenu menu, boolean finish, int option) {
        this.intent = intent;
        this.menu = menu;
        this.finish = finish;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The launch is requested while the menu is still running; only then is it finished.
        menu.startActivity(intent);
        if (finish) {
            menu.finish();
        }
    }
}

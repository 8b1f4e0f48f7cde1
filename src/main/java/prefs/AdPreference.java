/*
 * Adds nothing to Preference; it is a separate type that can be built from a context alone.
 */
package prefs;

import android.content.Context;
import android.preference.Preference;

/**
 * One recommended-app entry of the settings screen; CubeSettings sets its title, icon and click.
 */
public final class AdPreference extends Preference {
    public AdPreference(Context context) {
        super(context);
    }
}

/*
 * Preference click handler that opens a fixed URL with an ACTION_VIEW intent started from the
 * settings activity. It returns true, which tells the preference framework that the click is
 * handled.
 */
package app.render;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.talbevo.supercube_virginmary_free.CubeSettings;

/**
 * Click on a recommended-app entry: opens its url.
 */
public final class AdClickListener implements Preference.OnPreferenceClickListener {
    public final CubeSettings settings;
    public final String url;

    public AdClickListener(CubeSettings settings, String url) {
        this.settings = settings;
        this.url = url;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}

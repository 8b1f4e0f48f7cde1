// Stand-in for the ads SDK's client error logger.
package adlog;

import android.util.Log;

public final class AdLogger {

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

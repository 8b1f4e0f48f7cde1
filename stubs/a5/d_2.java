// Stand-in for the ads SDK's client logger.
package a5;

import android.util.Log;

public final class d_2 {

    private static final String TAG = "Ads";

    public static void D0(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void K0(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void q0(String message) {
        Log.i(TAG, message);
    }
}

// Stand-in for the ads SDK's interstitial ad: it never fills, so every load ends in onAdFailedToLoad.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import ads.StubAdLoader;
import ads.StubAdRequest;

import app.tasks.DispatchTask;

public abstract class InterstitialAd {

    /** Reports no fill to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(16, new StubAdLoader(new StubAdRequest(callback))));
    }

    public abstract void show(Activity activity);
}

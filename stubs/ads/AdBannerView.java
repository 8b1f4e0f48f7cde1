// Stand-in for the ads SDK's banner view: it never fills, so every load ends in onAdFailedToLoad.
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.tasks.DispatchTask;

public final class AdBannerView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;

    public AdBannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports no fill to the listener on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(17, new StubAdRequest(adListener)));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

// Stand-in for the ads SDK's background start task.
package ads;

import android.content.Context;

public final class BackgroundInitTask implements Runnable {

    public final MobileAdsInitializer mobileAds;
    public final Context context;

    public BackgroundInitTask(MobileAdsInitializer mobileAds, Context context, int variant) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        mobileAds.startInitialization(context);
    }
}

// Stand-in for the ads SDK's background start task.
package n2;

import android.content.Context;

public final class g2_2 implements Runnable {

    public final i2_2 mobileAds;
    public final Context context;

    public g2_2(i2_2 mobileAds, Context context, int variant) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        mobileAds.e(context);
    }
}

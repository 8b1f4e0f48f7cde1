// Stand-in for the ads SDK's start status listener: completes the start and tells the queued listeners.
package n2;

import android.os.RemoteException;

import ads.InitListener;

import java.util.ArrayList;
import java.util.List;

public final class h2_2 {

    public final i2_2 mobileAds;

    public h2_2(i2_2 mobileAds) {
        this.mobileAds = mobileAds;
    }

    public void f3(List<Object> adapterStatuses) throws RemoteException {
        List<InitListener> listeners;
        synchronized (mobileAds.a) {
            mobileAds.d = true;
            mobileAds.c = false;
            listeners = new ArrayList<>(mobileAds.b);
            mobileAds.b.clear();
        }
        for (InitListener listener : listeners) {
            listener.onInitComplete(adapterStatuses);
        }
    }
}

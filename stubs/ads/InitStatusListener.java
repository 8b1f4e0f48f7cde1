// Stand-in for the ads SDK's start status listener: completes the start and tells the queued listeners.
package ads;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class InitStatusListener {

    public final MobileAdsInitializer mobileAds;

    public InitStatusListener(MobileAdsInitializer mobileAds) {
        this.mobileAds = mobileAds;
    }

    public void onInitializationComplete(List<Object> adapterStatuses) throws RemoteException {
        List<InitListener> listeners;
        synchronized (mobileAds.lock) {
            mobileAds.initialized = true;
            mobileAds.initializing = false;
            listeners = new ArrayList<>(mobileAds.initListeners);
            mobileAds.initListeners.clear();
        }
        for (InitListener listener : listeners) {
            listener.onInitComplete(adapterStatuses);
        }
    }
}

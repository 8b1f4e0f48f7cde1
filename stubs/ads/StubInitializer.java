// Stand-in for the ads SDK's settings manager: starting reports completion with no adapters.
package ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.tasks.DispatchTask;

import com.google.android.gms.internal.ads.AdapterCreator;

public final class StubInitializer {

    public InitStatusListener statusListener;

    public void setStatusListener(InitStatusListener statusListener) throws RemoteException {
        this.statusListener = statusListener;
    }

    public void setAdapterCreator(AdapterCreator adapterCreator) throws RemoteException {
    }

    public void setRequestConfiguration(RequestConfigurationParcel requestConfiguration) throws RemoteException {
    }

    /** Reports the start as complete on the main thread. */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(18, this));
    }
}

// Stand-in for the ads SDK's settings manager: starting reports completion with no adapters.
package ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.tasks.DispatchTask;

import com.google.android.gms.internal.ads.ao;

import n2.h2_2;
import n2.t2_2;

public final class StubInitializer {

    public h2_2 statusListener;

    public void s3(h2_2 statusListener) throws RemoteException {
        this.statusListener = statusListener;
    }

    public void y1(ao adapterCreator) throws RemoteException {
    }

    public void D2(t2_2 requestConfiguration) throws RemoteException {
    }

    /** Reports the start as complete on the main thread. */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(18, this));
    }
}

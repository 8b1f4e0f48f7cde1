// Stand-in for the ads SDK's internal load-result listener: hands a failed load to its callback.
package ads;

import android.os.RemoteException;

public interface AdFailureListener {

    void notifyFailedToLoad(int code) throws RemoteException;
}

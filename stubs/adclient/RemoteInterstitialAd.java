// Stand-in for the ads SDK's remote interstitial ad interface.
package adclient;

import android.os.RemoteException;

public interface RemoteInterstitialAd {

    void setCallback(FullScreenCallbackWrapper callback) throws RemoteException;
}

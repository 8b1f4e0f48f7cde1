// Stand-in for the ads SDK's remote ad load listener; onAdFailedToLoad(code) reports a load error.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface RemoteAdLoadListener {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}

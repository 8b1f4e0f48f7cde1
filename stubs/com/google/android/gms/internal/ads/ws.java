// Stand-in for the ads SDK's remote ad load listener; G(code) reports a load error.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ws {
    void G(int errorCode) throws RemoteException;
}

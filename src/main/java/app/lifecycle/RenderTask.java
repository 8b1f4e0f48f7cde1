/*
 * Wraps the scene's IBinder, gives each event parcel the interface token, and makes a synchronous
 * call that cleans up its parcels. The caller gets the reply parcel back and must recycle it,
 * while the data parcel is always recycled here.
 */
package app.lifecycle;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scene as the queue sees it: a binder that takes one parcel per event.
 */
public final class RenderTask implements IInterface {
    /**
     * Written at the head of every parcel by obtainParcel; the receiving binder checks it with
     * enforceInterface before reading anything else.
     */
    public static final String DESCRIPTOR = "app.lifecycle.Scene";
    private final IBinder remote;

    public RenderTask(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Every event parcel must come from here, so the token precedes the payload.
     */
    public final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(DESCRIPTOR);
        return parcel;
    }

    /** Sends data under code and recycles it; returns the reply, which the caller recycles. */
    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a blocking call that waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the scene wrote into the reply, so a reply that gets back to
            // the caller always reports success.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // Runs on success and failure alike, so callers must not touch data after this call.
            data.recycle();
        }
    }
}

/*
 * Base for events run on EventDispatchQueue's single worker: the queue calls run(), which calls
 * dispatchEvent() and turns a RemoteException into at most a log line.
 */
package app.lifecycle;

import android.os.RemoteException;
import android.util.Log;

/**
 * One event for the scene, stamped when it is made and sent by the queue's worker thread.
 */
public abstract class DispatchTask implements Runnable {
    public final long timestamp = System.currentTimeMillis();
    public final boolean logFailure;

    public DispatchTask(EventDispatchQueue queue, boolean logFailure) {
        this.logFailure = logFailure;
    }

    /**
     * Subclasses build and send the parcel; a RemoteException thrown here is caught by run().
     */
    public abstract void dispatchEvent() throws RemoteException;

    @Override
    public final void run() {
        // Only RemoteException is caught; any runtime exception escapes to the executor's thread.
        try {
            dispatchEvent();
        } catch (RemoteException e) {
            if (logFailure) {
                Log.w("EventDispatchQueue", "Could not send the event to the scene", e);
            }
        }
    }
}

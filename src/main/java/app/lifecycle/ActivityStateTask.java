/*
 * Sends one activity lifecycle event to the scene as a binder call and, for a save-state event,
 * returns the scene's reply to a waiting caller. Both public constructors go through one private
 * constructor, so holder is null exactly when a created event is being sent. On the worker thread,
 * dispatchEvent casts the queue's scene to RenderTask and writes the activity wrapper. It then
 * writes either the bundle and the timestamp, or just the timestamp, in the order the scene reads
 * them. A save call puts the reply's Bundle into the holder, which wakes its waiter.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.ObjectGuard;
import app.wrapper.ActivityWrapper;

/**
 * Activity created (code 27: wrapped activity, bundle, timestamp) or saving its state (code 31:
 * wrapped activity, timestamp; the Bundle in the reply goes to the holder).
 */
public final class ActivityStateTask extends DispatchTask {
    /**
     * Gives the task the queue, whose scene the event goes to.
     */
    public final LifecycleDispatcher owner;
    public final Activity activity;
    public final Bundle bundle;
    public final StateBundleHolder holder;

    public ActivityStateTask(LifecycleDispatcher owner, Bundle bundle, Activity activity) {
        this(owner, activity, bundle, null);
    }

    public ActivityStateTask(LifecycleDispatcher owner, Activity activity, StateBundleHolder holder) {
        this(owner, activity, null, holder);
    }

    private ActivityStateTask(LifecycleDispatcher owner, Activity activity, Bundle bundle, StateBundleHolder holder) {
        // True makes run() log a failed binder call instead of dropping it silently.
        super(owner.queue, true);
        this.owner = owner;
        this.activity = activity;
        this.bundle = bundle;
        this.holder = holder;
    }

    @Override
    public final void dispatchEvent() throws RemoteException {
        // A missing scene throws NullPointerException here, before any parcel is obtained; run()
        // does not catch it, so a holder is never filled and its waiter times out.
        ObjectGuard.ensure(owner.queue.scene);
        RenderTask scene = (RenderTask) owner.queue.scene;
        Parcel parcel = scene.obtainParcel();
        ParcelWriter.write(parcel, new ActivityWrapper(activity));
        // A null holder means the created constructor was used, so bundle is what gets sent.
        if (holder == null) {
            parcel.writeBundle(bundle);
            parcel.writeLong(timestamp);
            scene.transact(parcel, 27).recycle();
            return;
        }
        parcel.writeLong(timestamp);
        Parcel reply = scene.transact(parcel, 31);
        // The reply Bundle is read with this class's loader so parcelable values in it can be
        // rebuilt here.
        holder.put(reply.readBundle(getClass().getClassLoader()));
        reply.recycle();
    }
}

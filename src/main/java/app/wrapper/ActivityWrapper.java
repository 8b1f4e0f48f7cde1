/*
 * Lets an activity travel inside a Parcel as a strong binder. asBinder returns the wrapper itself,
 * so a receiver in the same process can cast the binder back and reach the activity.
 */
package app.wrapper;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local binder that carries an activity across to the scene.
 */
public final class ActivityWrapper extends Binder implements IInterface {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}

/*
 * Forwards one activity lifecycle transition to the scene object held by the owning dispatcher's
 * queue. When the event is dispatched, it wraps the activity, appends the inherited timestamp, and
 * sends the parcel under a transaction code chosen by kind. The parcel returned by transact is
 * recycled at once.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.ObjectGuard;
import app.wrapper.ActivityWrapper;

public final class ActivityEvent extends DispatchTask {
   /**
    * The values follow LifecycleDispatcher: 0 started, 1 resumed, 2 paused, 3 stopped, 4
    * destroyed.
    */
   public final int kind;
   public final LifecycleDispatcher owner;
   public final Activity activity;

   public ActivityEvent(LifecycleDispatcher owner, Activity activity, int kind) {
      // The parent receives the same queue whose scene dispatchEvent later reads, so the event and
      // its target always come from one dispatcher.
      super(owner.queue, true);
      this.kind = kind;
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void dispatchEvent() throws RemoteException {
      // Every branch builds the same payload and differs only in the transaction code. For
      // example, kind 2 (paused) goes out as code 29 and kind 0 (started) as 25.
      switch(this.kind) {
      case 0:
         ObjectGuard.ensure(this.owner.queue.scene);
         Parcel startedParcel = ((RenderTask)this.owner.queue.scene).obtainParcel();
         ParcelWriter.write(startedParcel, new ActivityWrapper(this.activity));
         // The activity is written first and the timestamp after it, so the receiving side must
         // read them in that order.
         startedParcel.writeLong(this.timestamp);
         ((RenderTask)this.owner.queue.scene).transact(startedParcel, 25).recycle();
         break;
      case 1:
         ObjectGuard.ensure(this.owner.queue.scene);
         Parcel resumedParcel = ((RenderTask)this.owner.queue.scene).obtainParcel();
         ParcelWriter.write(resumedParcel, new ActivityWrapper(this.activity));
         resumedParcel.writeLong(this.timestamp);
         ((RenderTask)this.owner.queue.scene).transact(resumedParcel, 30).recycle();
         break;
      case 2:
         ObjectGuard.ensure(this.owner.queue.scene);
         Parcel pausedParcel = ((RenderTask)this.owner.queue.scene).obtainParcel();
         ParcelWriter.write(pausedParcel, new ActivityWrapper(this.activity));
         pausedParcel.writeLong(this.timestamp);
         ((RenderTask)this.owner.queue.scene).transact(pausedParcel, 29).recycle();
         break;
      case 3:
         ObjectGuard.ensure(this.owner.queue.scene);
         Parcel stoppedParcel = ((RenderTask)this.owner.queue.scene).obtainParcel();
         ParcelWriter.write(stoppedParcel, new ActivityWrapper(this.activity));
         stoppedParcel.writeLong(this.timestamp);
         ((RenderTask)this.owner.queue.scene).transact(stoppedParcel, 26).recycle();
         break;
      // Kind 4 from onActivityDestroyed lands here, as does any value outside 0–3; both send code
      // 28.
      default:
         ObjectGuard.ensure(this.owner.queue.scene);
         Parcel destroyedParcel = ((RenderTask)this.owner.queue.scene).obtainParcel();
         ParcelWriter.write(destroyedParcel, new ActivityWrapper(this.activity));
         destroyedParcel.writeLong(this.timestamp);
         ((RenderTask)this.owner.queue.scene).transact(destroyedParcel, 28).recycle();
      }

   }
}

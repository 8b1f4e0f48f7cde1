/*
 * Receives the application's activity lifecycle callbacks and turns each into a task on one shared
 * queue. Creation and state saving become ActivityStateTask instances, and the other five
 * transitions become ActivityEvent instances tagged with a kind number. Every callback returns as
 * soon as its task is queued, except state saving. That one blocks for up to 50 ms waiting for
 * state to come back.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
   public final EventDispatchQueue queue;

   public LifecycleDispatcher(EventDispatchQueue queue) {
      this.queue = queue;
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      // For a freshly created activity the bundle is null; it is passed on unchanged.
      ActivityStateTask task = new ActivityStateTask(this, bundle, activity);
      this.queue.enqueue(task);
   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
      ActivityEvent event = new ActivityEvent(this, activity, 4);
      this.queue.enqueue(event);
   }

   @Override
   public final void onActivityPaused(Activity activity) {
      ActivityEvent event = new ActivityEvent(this, activity, 2);
      this.queue.enqueue(event);
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      ActivityEvent event = new ActivityEvent(this, activity, 1);
      this.queue.enqueue(event);
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      // The same holder is given to the queued task and then waited on here, so the saved state
      // reaches this thread through it.
      StateBundleHolder holder = new StateBundleHolder();
      ActivityStateTask task = new ActivityStateTask(this, activity, holder);
      this.queue.enqueue(task);
      // Waits up to 50 ms for the saved state
      Bundle savedState = holder.take(50L);
      // A null result leaves the outgoing bundle untouched. Otherwise its entries are copied in,
      // replacing any keys with the same name.
      if (savedState != null) {
         bundle.putAll(savedState);
      }

   }

   @Override
   public final void onActivityStarted(Activity activity) {
      ActivityEvent event = new ActivityEvent(this, activity, 0);
      this.queue.enqueue(event);
   }

   @Override
   public final void onActivityStopped(Activity activity) {
      ActivityEvent event = new ActivityEvent(this, activity, 3);
      this.queue.enqueue(event);
   }
}

// Stand-in for the background-work library's worker that runs its delegate only while constraints are met.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.tasks.DispatchTask;
import concurrent.ListenableResult;
import work.FailureResult;

public class ConstraintTrackingWorker extends ListenableWorker {
    public static final String TAG = "ConstraintTrkngWrkr";
    public final WorkerParameters workerParameters;
    public final Object lock = new Object();
    /** Set once the constraints became unmet. */
    public volatile boolean areConstraintsUnmet;
    public final ListenableResult future = new ListenableResult();
    public ListenableWorker delegate;

    public ConstraintTrackingWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.workerParameters = parameters;
    }

    /** Ends the work as failed. */
    public void setFutureFailed() {
        future.set(new FailureResult());
    }

    @Override
    public ListenableResult startWork() {
        getBackgroundExecutor().execute(new DispatchTask(12, this));
        return future;
    }
}

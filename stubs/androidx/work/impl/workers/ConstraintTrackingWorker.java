// Stand-in for the background-work library's worker that runs its delegate only while constraints are met.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.tasks.DispatchTask;
import concurrent.ListenableResult;
import work.FailureResult;

public class ConstraintTrackingWorker extends ListenableWorker {
    public static final String t = "ConstraintTrkngWrkr";
    public final WorkerParameters o;
    public final Object p = new Object();
    /** Set once the constraints became unmet. */
    public volatile boolean q;
    public final ListenableResult r = new ListenableResult();
    public ListenableWorker s;

    public ConstraintTrackingWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.o = parameters;
    }

    /** Ends the work as failed. */
    public void a() {
        r.i(new FailureResult());
    }

    @Override
    public ListenableResult startWork() {
        getBackgroundExecutor().execute(new DispatchTask(12, this));
        return r;
    }
}

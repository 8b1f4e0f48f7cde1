// Stand-in for the background-work library's synchronous worker: doWork on the background executor, result into future.
package androidx.work;

import android.content.Context;

import app.tasks.DispatchTask;
import concurrent.ListenableResult;

public abstract class Worker extends ListenableWorker {
    /**
     * Made once per worker here; the library creates a new future in each startWork.
     */
    public final ListenableResult future = new ListenableResult();

    public Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    public abstract Object doWork();

    @Override
    public ListenableResult startWork() {
        getBackgroundExecutor().execute(new DispatchTask(11, this));
        return future;
    }
}

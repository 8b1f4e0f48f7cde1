// Stand-in for the background-work library's worker base: its context, parameters and start.
package androidx.work;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

import concurrent.ListenableResult;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    public ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public UUID getId() {
        return parameters.id;
    }

    public Data getInputData() {
        return parameters.inputData;
    }

    public WorkerFactory getWorkerFactory() {
        return parameters.workerFactory;
    }

    /**
     * Same executor as getBackgroundExecutor; the library returns a separate task executor.
     */
    public Executor getTaskExecutor() {
        return parameters.executor;
    }

    public Executor getBackgroundExecutor() {
        return parameters.executor;
    }

    public abstract ListenableResult startWork();
}

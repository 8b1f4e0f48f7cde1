// Stand-in for the background-work library's worker parameters.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

public class WorkerParameters {
    /**
     * The library class keeps these private and exposes them through getters instead.
     */
    public final UUID id;
    public final Data inputData;
    public final WorkerFactory workerFactory;
    public final Executor executor;

    public WorkerParameters(UUID id, Data inputData, WorkerFactory workerFactory, Executor executor) {
        this.id = id;
        this.inputData = inputData;
        this.workerFactory = workerFactory;
        this.executor = executor;
    }
}

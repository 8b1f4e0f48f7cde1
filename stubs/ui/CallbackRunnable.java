// Stand-in for the background-work library's listener that hands the delegate's result or error to the worker's future, or a retry once constraints are unmet.
package ui;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import concurrent.ListenableResult;
import work.RetryResult;

public class CallbackRunnable implements Runnable {
    private final ConstraintTrackingWorker worker;
    private final ListenableResult future;

    /**
     * kind is ignored; the library instead passes the delegate's future itself on to the worker's
     * future.
     */
    public CallbackRunnable(ConstraintTrackingWorker worker, int kind, ListenableResult future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        synchronized (worker.lock) {
            if (worker.areConstraintsUnmet) {
                worker.future.set(new RetryResult());
            } else if (future.error != null) {
                worker.future.setException(future.error);
            } else {
                worker.future.set(future.value);
            }
        }
    }
}

// Stand-in for the background-work library's listener that hands the delegate's result to the worker's future.
package ui;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import concurrent.ListenableResult;

public class CallbackRunnable implements Runnable {
    private final ConstraintTrackingWorker worker;
    private final ListenableResult future;

    public CallbackRunnable(ConstraintTrackingWorker worker, int kind, ListenableResult future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        worker.r.i(future.value);
    }
}

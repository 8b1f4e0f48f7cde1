// Stand-in for the concurrency library's settable future: a result or an error, then its listener runs.
package concurrent;

import java.util.concurrent.Executor;

public class ListenableResult {
    public Object value;
    public Throwable error;
    private boolean done;
    private Runnable listener;
    private Executor executor;

    public synchronized void set(Object value) {
        this.value = value;
        complete();
    }

    public synchronized void setException(Throwable error) {
        this.error = error;
        complete();
    }

    public synchronized void addListener(Runnable listener, Executor executor) {
        // Replaces any earlier listener, whereas Guava's future keeps and runs every listener
        // added.
        this.listener = listener;
        this.executor = executor;
        if (done) {
            executor.execute(listener);
        }
    }

    private void complete() {
        done = true;
        if (listener != null) {
            executor.execute(listener);
        }
    }
}

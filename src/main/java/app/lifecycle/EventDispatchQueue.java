/*
 * Keeps the scene binder shared by all tasks and runs every enqueued task on one executor thread,
 * so events reach the scene in the order they were enqueued and never overlap.
 */
package app.lifecycle;

import android.os.IInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends queued events to the scene one after another on a worker thread of its own.
 */
public final class EventDispatchQueue {
    public final IInterface scene;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public EventDispatchQueue(IInterface scene) {
        this.scene = scene;
    }

    public final void enqueue(DispatchTask task) {
        // Returns at once; the task runs later on the worker thread.
        worker.execute(task);
    }
}

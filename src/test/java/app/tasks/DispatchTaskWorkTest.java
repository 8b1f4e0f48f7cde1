/*
 * Robolectric checks on the work layer. A Worker's startWork must carry doWork's return value or
 * thrown exception into the value or error of its ListenableResult. A ConstraintTrackingWorker
 * must read a delegate class name from its input and get the delegate from the factory. It looks
 * up the stored work spec under its own id, then fails, retries, or passes the delegate's result
 * through. Every worker runs its work through a Runnable::run executor, so results are set by the
 * time startWork returns.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import concurrent.ListenableResult;
import java.util.Collections;
import java.util.UUID;
import model.WorkSpecRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.WorkRuntime;
import work.FailureResult;
import work.RetryResult;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskWorkTest {
    /**
     * Input key under which the tracking worker looks up the delegate's class name.
     */
    private static final String CLASS_NAME = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A delegate that throws the given failure from startWork, or returns an already finished
     * result holding "delegate done" when the failure is null.
     */
    private ListenableWorker delegate(RuntimeException failure) {
        return new ListenableWorker(context, null) {
            @Override public ListenableResult startWork() {
                if (failure != null) {
                    throw failure;
                }
                ListenableResult done = new ListenableResult();
                done.set("delegate done");
                return done;
            }
        };
    }

    /**
     * The factory lambda always returns the given delegate, even when it is null. When met is
     * non-null, a spec record with that flag is stored under the worker's id. When met is null, no
     * record exists.
     */
    private ConstraintTrackingWorker tracking(String className, ListenableWorker delegate, Boolean met) {
        UUID id = UUID.randomUUID();
        if (met != null) {
            WorkRuntime.getInstance(context).workDatabase.workSpecDao().specs.put(id.toString(), new WorkSpecRecord(id.toString(), met));
        }
        Data input = new Data(Collections.singletonMap(CLASS_NAME, className));
        return new ConstraintTrackingWorker(context, new WorkerParameters(id, input, (c, name, p) -> delegate, Runnable::run));
    }

    @Test
    public void workerResultOrErrorReachesItsFuture() {
        RuntimeException failure = new IllegalStateException();
        // A plain Worker is built here with null input and a null factory.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), null, null, Runnable::run);
        assertEquals("done", new Worker(context, parameters) {
            @Override public Object doWork() { return "done"; }
        }.startWork().value);
        assertSame(failure, new Worker(context, parameters) {
            @Override public Object doWork() { throw failure; }
        }.startWork().error);
    }

    @Test
    public void constraintTrackingWorkerDelegatesOnlyWhenItCan() {
        // An empty class name fails even though a delegate and a met spec are available.
        assertTrue(tracking("", delegate(null), true).startWork().value instanceof FailureResult);
        // A null delegate from the factory also fails.
        assertTrue(tracking("Delegate", null, true).startWork().value instanceof FailureResult);
        // No stored spec fails, while a spec whose constraints are not met (false) asks for a
        // retry instead.
        assertTrue(tracking("Delegate", delegate(null), null).startWork().value instanceof FailureResult);
        assertTrue(tracking("Delegate", delegate(null), false).startWork().value instanceof RetryResult);
        // With everything in place, the delegate's own value comes back unchanged.
        assertEquals("delegate done", tracking("Delegate", delegate(null), true).startWork().value);

        // A delegate that throws from startWork turns into a failure result rather than an
        // exception.
        assertTrue(tracking("Delegate", delegate(new IllegalStateException()), true).startWork().value instanceof FailureResult);
        ConstraintTrackingWorker unmet = tracking("Delegate", delegate(new IllegalStateException()), true);
        // Unmet constraints outrank that throwing delegate: the result is a retry.
        unmet.areConstraintsUnmet = true;
        assertTrue(unmet.startWork().value instanceof RetryResult);
    }

    @Test
    public void delegateFailureOrUnmetConstraintsReachTheWorker() {
        RuntimeException failure = new IllegalStateException();
        ListenableResult failed = new ListenableResult();
        failed.setException(failure);
        // A delegate whose future failed passes the very same exception instance to the tracking
        // worker's error.
        assertSame(failure, tracking("Delegate", new ListenableWorker(context, null) {
            @Override public ListenableResult startWork() { return failed; }
        }, true).startWork().error);
        ConstraintTrackingWorker unmet = tracking("Delegate", delegate(null), true);
        unmet.areConstraintsUnmet = true;
        assertTrue(unmet.startWork().value instanceof RetryResult);
    }
}

// Stand-in for the background-work library's worker factory; createWorkerWithDefaultFallback(...) makes the named worker or null.
package androidx.work;

import android.content.Context;

/**
 * An interface here; the library's WorkerFactory is an abstract class.
 */
public interface WorkerFactory {
    ListenableWorker createWorkerWithDefaultFallback(Context context, String className, WorkerParameters parameters);
}

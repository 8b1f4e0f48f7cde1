// Stand-in for the background-work library's worker factory; a(...) makes the named worker or null.
package androidx.work;

import android.content.Context;

public interface WorkerFactory {
    ListenableWorker a(Context context, String className, WorkerParameters parameters);
}

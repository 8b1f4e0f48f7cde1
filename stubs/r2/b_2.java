// Stand-in for the ads SDK's background executors.
package r2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class b_2 {

    public static final Executor a = Executors.newCachedThreadPool();
    public static final Executor b = Executors.newCachedThreadPool();
}

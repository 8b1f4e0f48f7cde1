// Stand-in for the ads SDK's background executors.
package ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {

    public static final Executor background = Executors.newCachedThreadPool();
    public static final Executor lightweight = Executors.newCachedThreadPool();
}

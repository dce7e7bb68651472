/*
 * Shares one cached thread pool, which grows on demand and reuses idle threads, for background
 * work.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    public static Executor background() {
        return BACKGROUND;
    }
}

/*
 * Posts a ScheduledTask to the given Handler after delay milliseconds.
 */
package unnamed;

import android.os.Handler;

public final class TaskScheduler {
    public static void schedule(final long delay, final ScheduledTask task, final Handler queue) {
        queue.postDelayed(task, delay);
    }
}

/*
 * Carries a Handler queue fixed at construction in a final field.
 */
package unnamed;

import android.os.Handler;

public class TaskHost {
    public final Handler queue;

    public TaskHost(final Handler queue) {
        this.queue = queue;
    }
}

/*
 * Runnable whose run releases the ToneGenerator held as target; any other target makes the cast
 * throw.
 */
package unnamed;

import android.media.ToneGenerator;

public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ToneGenerator) this.target).release();
    }
}

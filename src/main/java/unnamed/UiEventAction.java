/*
 * Runnable that sends its method name with no arguments over MainActivity's static channel; it
 * must run after onCreate has set that channel.
 */
package unnamed;

import com.jackgeek.app.MainActivity;

public final class UiEventAction implements Runnable {
    public final String method;
    public final int kind;

    public UiEventAction(final String method, final int kind) {
        this.method = method;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity.channel.invokeMethod(this.method, null);
    }
}

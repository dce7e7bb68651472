/*
 * Runnable that fetches one value from a FetchTarget and completes a FutureCompleter with it, or
 * with the thrown error instead; any Throwable, not just Exception, goes to setException.
 */
package unnamed;

public final class CompleterAction implements Runnable {
    public final int kind;
    public final FetchTarget source;
    public final FutureCompleter completer;

    public CompleterAction(final int kind, final FetchTarget source, final FutureCompleter completer) {
        this.kind = kind;
        this.source = source;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            this.completer.set(this.source.fetch());
        }
        catch (final Throwable e) {
            this.completer.setException(e);
        }
    }
}

// Stand-in for Play services' Task, finished: its outcome is fixed when it is made.
package unnamed;

public final class TaskHandle {
    private final boolean successful;
    private final Object result;
    private final Exception exception;

    public TaskHandle(final boolean successful, final Object result, final Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    public Object getResult() {
        return this.result;
    }

    public Exception getException() {
        return this.exception;
    }
}

// Stand-in for the Kotlin runtime's kotlin.Result, with the members that Java can call.
package kotlin;

public final class Result {
    public final Object value;

    private Result(final Object value) {
        this.value = value;
    }

    public static Object constructor_impl(final Object value) {
        return value;
    }

    public static Result box_impl(final Object value) {
        return new Result(value);
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(final Throwable exception) {
            this.exception = exception;
        }
    }
}

/*
 * Receives either a value or an error to complete a pending result.
 */
package unnamed;

public interface FutureCompleter {
    void set(Object value);

    void setException(Throwable error);
}

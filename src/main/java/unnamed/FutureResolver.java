/*
 * Single-method interface taking a FutureCompleter and returning an Object.
 */
package unnamed;

public interface FutureResolver {
    Object fetchAsync(FutureCompleter completer);
}

/*
 * Callback interface with a single no-argument, no-result method, onDone.
 */
package unnamed;

public interface CompletionCallback {
    void onDone();
}

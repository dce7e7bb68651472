/*
 * Resumable task: resume hands it one result object.
 */
package unnamed;

public interface SuspendedTask {
    void resume(Object result);
}

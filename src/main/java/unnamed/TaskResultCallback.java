/*
 * SuspendedTask subtype declaring nothing beyond resume.
 */
package unnamed;

public interface TaskResultCallback extends SuspendedTask {
}

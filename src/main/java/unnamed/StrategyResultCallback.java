/*
 * SuspendedTask subtype with no members beyond resume.
 */
package unnamed;

public interface StrategyResultCallback extends SuspendedTask {
}

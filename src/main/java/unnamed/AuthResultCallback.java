/*
 * SuspendedTask subtype with no members of its own, resumed with one result.
 */
package unnamed;

public interface AuthResultCallback extends SuspendedTask {
}

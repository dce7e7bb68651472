/*
 * SuspendedTask subtype adding no members, resumed with one result object.
 */
package unnamed;

public interface CameraResultCallback extends SuspendedTask {
}

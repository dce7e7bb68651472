/*
 * SuspendedTask subtype with nothing added, resumed with one result object.
 */
package unnamed;

public interface WebViewResultCallback extends SuspendedTask {
}

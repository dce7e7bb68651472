// Stand-in for the Flutter engine's MethodChannel.Result, as onMethodCall receives it.
package unnamed;

public interface MethodResult {
}

// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}

// Stand-in for the Flutter engine's MethodCall.
package unnamed;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(final String method, final Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}

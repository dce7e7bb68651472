// Stand-in for the Flutter engine's KeyEventChannel.EventResponseHandler.
package unnamed;

public interface KeyEventCallback {
    void onHandled(boolean handled);
}

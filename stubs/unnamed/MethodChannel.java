// Stand-in for the Flutter engine's MethodChannel: the app's end of it, and the Dart side's calls recorded.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MethodChannel {
    public final String name;
    public final List<MethodCall> sent = new ArrayList<>();
    private MethodCallHandler handler;

    public MethodChannel(final String name) {
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        this.handler = handler;
    }

    /**
     * This stub only records the call in sent. Flutter's MethodChannel sends it through its binary
     * messenger to the Dart side and keeps no record.
     */
    public void invokeMethod(final String method, final Object arguments) {
        this.sent.add(new MethodCall(method, arguments));
    }

    // A call from the Dart side; the reply records what the handler answers, now or later.
    public Reply call(final String method, final Object arguments) {
        Reply reply = new Reply();
        this.handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    public static final class Reply implements MethodResult {
        public volatile boolean answered;
        public Object value;
        public String errorCode;
        public boolean notImplemented;

        @Override
        public void success(final Object value) {
            this.value = value;
            this.answered = true;
        }

        @Override
        public void error(final String code, final String message, final Object details) {
            this.errorCode = code;
            this.value = message;
            this.answered = true;
        }

        @Override
        public void notImplemented() {
            this.notImplemented = true;
            this.answered = true;
        }

        @Override
        public String toString() {
            return this.notImplemented ? "not implemented" : this.errorCode != null ? "error " + this.errorCode + ": " + this.value : String.valueOf(this.value);
        }
    }
}

/*
 * Robolectric tests that build ChannelHandler from a target object and an int kind, call one entry
 * point at a time, and check how the kind decides what reaches the target. Callbacks in the target
 * record into the shared seen list, and the assertions check its contents in order. JUnit creates
 * a new test instance for each method, so seen starts empty in every test. Kotlin-style
 * continuations go through resumed, which returns the single value a handler resumes with. failure
 * then takes the exception out of a Result.Failure.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContentInfo;
import android.view.inputmethod.InputContentInfo;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.Tasks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    /**
     * Merges the five callback types so that one lambda can serve as whichever of them
     * ChannelHandler casts its target to. It can be a lambda target only because, taken together,
     * they declare one abstract method.
     */
    private interface Continuation extends AuthResultCallback, StrategyResultCallback, WebViewResultCallback, CameraResultCallback, TaskResultCallback {
    }

    /**
     * Every callback records into this list, so tests can assert both which callbacks ran and in
     * what order.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Runs one entry point on a handler of the given kind and returns what its continuation
     * received, unwrapping a Result box. A value resumed as Result.box_impl(failure) comes back as
     * the Failure itself, and null comes back if nothing resumes. The one-element array is needed
     * because a lambda cannot assign a captured local.
     */
    private static Object resumed(final int kind, final java.util.function.Consumer<ChannelHandler> call) {
        final Object[] value = new Object[1];
        call.accept(new ChannelHandler((Continuation) result -> value[0] = result instanceof Result ? ((Result) result).value : result, kind));
        return value[0];
    }

    /**
     * A successful resume makes this cast throw, so the test fails instead of reading an exception
     * that isn't there.
     */
    private static Throwable failure(final Object value) {
        return ((Result.Failure) value).exception;
    }

    @Test
    public void onValueByKind() {
        StateRefresher refresher = new StateRefresher() {
            @Override
            public void refresh(final Object state) {
                CallbacksTest.this.seen.add(state);
            }
        };
        // Kind 5 should refresh with this field and not with the "ignored" argument, so the two
        // values differ on purpose.
        refresher.state = "own state";
        new ChannelHandler(refresher, 5).onValue("ignored");
        Location location = new Location("gps");
        new ChannelHandler(new LocationResultHandler() {
            @Override
            public void onLocation(final Location value) {
                CallbacksTest.this.seen.add(value);
            }

            @Override
            public void onError(final int code) {
                CallbacksTest.this.seen.add(code);
            }
        }, 6).onValue(location);
        new ChannelHandler((ResultSink) this.seen::add, 8).onValue("sink");
        new ChannelHandler((ObjectFunction) this.seen::add, 9).onValue("function 9");
        new ChannelHandler((ObjectFunction) this.seen::add, 11).onValue("function 11");
        new ChannelHandler((ValueReceiver) this.seen::add, 3).onValue("receiver");
        // Kinds 8, 9, 11 and 3 all pass the value through unchanged.
        assertEquals(Arrays.asList("own state", location, "sink", "function 9", "function 11", "receiver"), this.seen);
    }

    @Test
    public void applyPostDelayedDoneAndSubscribe() {
        TransformResult transformed = new TransformResult() {
        };
        // assertSame shows apply returns the function's result itself, not a copy or a wrapper.
        assertSame(transformed, new ChannelHandler((ObjectFunction) value -> transformed, 0).apply("x"));
        assertEquals(null, new ChannelHandler((VoidFunction) value -> {
            this.seen.add(value);
            return null;
        }, 0).applyVoid("void"));
        new ChannelHandler(new TaskHost(new Handler(getMainLooper())), 0).postDelayed(300, () -> this.seen.add("ran"));
        // After 299 ms the 300 ms task must not have run yet; one more millisecond makes it run,
        // which shows the delay is honoured exactly.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of("void"), this.seen);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("void", "ran"), this.seen);
        // onDone resumes with Unit.INSTANCE, with no Result box around it.
        assertSame(Unit.INSTANCE, resumed(0, handler -> handler.onDone()));
        SubscriptionCounter counter = new SubscriptionCounter() {
            @Override
            public void subscribe(final Subscriber subscriber) {
                CallbacksTest.this.seen.add(this.count);
            }
        };
        new ChannelHandler(counter, 0).onSubscribe(new Subscriber() {
        });
        // Seeing 1 shows the count is already 1 at the moment subscribe runs.
        assertEquals(List.of("void", "ran", 1), this.seen);
    }

    @Test
    public void commitContentHandsKeyboardContentToView() {
        ContentReceiverView view = new ContentReceiverView(RuntimeEnvironment.getApplication());
        view.setOnReceiveContentListener(new String[]{"image/*"}, (target, payload) -> {
            this.seen.add(payload);
            return null;
        });
        InputContentInfo info = new InputContentInfo(Uri.parse("content://keyboard/1"), new ClipDescription("gif", new String[]{"image/gif"}), Uri.parse("https://jackgeek.example/1.gif"));
        Bundle extras = new Bundle();
        // A keyboard commit with flags 1 reaches the view's listener as a ContentInfo. It carries
        // the link URI and keeps the InputContentInfo under the androidx extra key.
        assertTrue(new ChannelHandler(view, 0).commitContent(new ContentInfoWrapper(new ContentInfoImpl(info)), 1, extras));
        ContentInfo received = (ContentInfo) this.seen.get(0);
        assertEquals(Uri.parse("https://jackgeek.example/1.gif"), received.getLinkUri());
        assertSame(info, received.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // The caller's extras bundle stays empty, so the handler builds its own extras.
        assertTrue(extras.isEmpty());
        ContentInfoImpl refused = new ContentInfoImpl(info) {
            @Override
            public void requestPermission() {
                throw new SecurityException("no grant");
            }
        };
        // With flags 1, a SecurityException from requestPermission turns into a false result, and
        // the listener is never called.
        assertFalse(new ChannelHandler(view, 0).commitContent(new ContentInfoWrapper(refused), 1, extras));
        assertEquals(1, this.seen.size());
        view.setOnReceiveContentListener(null, null);
        // With no listener set, the commit is refused even when flags are 0.
        assertFalse(new ChannelHandler(view, 0).commitContent(new ContentInfoWrapper(refused), 0, null));
    }

    @Test
    public void handleMessageRemovesInstanceOrRepliesError() {
        InstanceApi api = new InstanceApi();
        api.registrar.instanceManager.instances.put(7L, "camera");
        ChannelHandler handler = new ChannelHandler(api, 0);
        // A success reply is a one-element list holding null, and the instance is removed from the
        // manager.
        handler.handleMessage(List.of(7L), this.seen::add);
        assertEquals(Arrays.asList((Object) null), this.seen.get(0));
        assertTrue(api.registrar.instanceManager.instances.isEmpty());
        handler.handleMessage(List.of(7L), this.seen::add);
        List error = (List) this.seen.get(1);
        assertEquals("IllegalStateException", error.get(0));
        // Removing an id that is already gone replies with an error list holding the exception's
        // simple name at index 0 and a cause and stack trace string at index 2.
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"));
    }

    @Test
    public void onFailureByKind() {
        new ChannelHandler(new LocationResultHandler() {
            @Override
            public void onLocation(final Location value) {
            }

            @Override
            public void onError(final int code) {
                CallbacksTest.this.seen.add(code);
            }
        }, 7).onFailure(new Exception("gps off"));
        // Kind 7 turns any failure into onError with code 2.
        assertEquals(List.of(2), this.seen);
        AuthError cleared = (AuthError) failure(resumed(10, handler -> handler.onFailure(new Exception("offline"))));
        assertEquals("clearAuthorizationToken failed", cleared.getMessage());
        assertEquals("offline", cleared.details);
        // Kinds 10 and 12 fail with a fixed message that names the operation, even when the
        // exception has no message.
        assertEquals("revokeAccess failed", failure(resumed(12, handler -> handler.onFailure(new Exception()))).getMessage());
        // Kind 0 resumes normally with an AuthErrorResult and does not resume with a failure.
        AuthErrorResult result = (AuthErrorResult) resumed(0, handler -> handler.onFailure(new Exception("denied")));
        assertEquals(AuthErrorKind.AUTHORIZE_FAILURE, result.kind);
        assertEquals("denied", result.message);
    }

    /**
     * Lets the tests wait on fetchAsync with a timeout, since its result may arrive after the call
     * returns.
     */
    private static FutureCompleter completer(final CompletableFuture<Object> future) {
        return new FutureCompleter() {
            @Override
            public void set(final Object value) {
                future.complete(value);
            }

            @Override
            public void setException(final Throwable error) {
                future.completeExceptionally(error);
            }
        };
    }

    @Test
    public void fetchAsyncCompletesFromSource() throws Exception {
        CompletableFuture<Object> fetched = new CompletableFuture<>();
        FetchTarget source = () -> "fetched";
        // fetchAsync returns right away with a description starting with the source's toString,
        // and completes the completer with the fetched value afterwards.
        assertTrue(((String) new ChannelHandler(source, 0).fetchAsync(completer(fetched))).startsWith(source + " [fetch@"));
        assertEquals("fetched", fetched.get(5, TimeUnit.SECONDS));
        CompletableFuture<Object> failed = new CompletableFuture<>();
        new ChannelHandler((FetchTarget) () -> {
            throw new IllegalStateException("down");
        }, 0).fetchAsync(completer(failed));
        // An exception thrown by the source reaches setException unchanged.
        assertEquals("down", assertThrows(ExecutionException.class, () -> failed.get(5, TimeUnit.SECONDS)).getCause().getMessage());
    }

    @Test
    public void onMessageReplyByKind() throws Exception {
        // Kind 17 hands the key event's "handled" flag to its target. Here the target is an inner
        // handler wrapping a KeyEventCallback.
        ChannelHandler keyEvents = new ChannelHandler(new ChannelHandler((KeyEventCallback) this.seen::add, 0), 17);
        keyEvents.onMessageReply(new JSONObject().put("handled", true));
        keyEvents.onMessageReply(null);
        keyEvents.onMessageReply(new JSONObject());
        // Both a null reply and a missing "handled" key count as false.
        assertEquals(List.of(true, false, false), this.seen);
        for (int kind : new int[]{25, 26, 27, 28, 29}) {
            String errorClass = kind == 25 ? "WebViewChannelError" : "CameraChannelError";
            assertSame(Unit.INSTANCE, resumed(kind, handler -> handler.onMessageReply(Arrays.asList((Object) null))));
            // A three-element reply becomes a failure whose message is element 1. Kind 25 uses
            // WebViewChannelError and kinds 26 to 29 use CameraChannelError.
            RuntimeException error = (RuntimeException) failure(resumed(kind, handler -> handler.onMessageReply(List.of("bad", "no such instance", "details"))));
            assertEquals(errorClass, error.getClass().getSimpleName());
            assertEquals("no such instance", error.getMessage());
            // A reply that is not a list becomes a connection error.
            error = (RuntimeException) failure(resumed(kind, handler -> handler.onMessageReply("garbled")));
            assertEquals(errorClass, error.getClass().getSimpleName());
            assertTrue(error.getMessage().startsWith("Unable to establish connection on channel"));
        }
    }

    @Test
    public void onCompleteByKind() {
        assertEquals("done", resumed(1, handler -> handler.onComplete(Tasks.forResult("done"))));
        Exception error = new Exception("lost");
        assertSame(error, failure(resumed(1, handler -> handler.onComplete(Tasks.forException(error)))));
        // A cancelled task has no exception, so the failure carries "Unknown error".
        assertEquals("Unknown error", failure(resumed(1, handler -> handler.onComplete(Tasks.forCanceled()))).getMessage());
        MethodChannel.Reply reply = new MethodChannel.Reply();
        ResultHolder holder = new ResultHolder();
        holder.result = reply;
        ChannelHandler settings = new ChannelHandler(holder, 2);
        // With GPS unusable, the success value follows whether network location is usable: true
        // here, false next.
        settings.onComplete(Tasks.forResult(settingsResponse(false, true)));
        assertEquals(true, reply.value);
        settings.onComplete(Tasks.forResult(settingsResponse(false, false)));
        assertEquals(false, reply.value);
        // Both a null response and a failed task answer with the LOCATION_SERVICES_DISABLED error.
        settings.onComplete(Tasks.forResult(null));
        assertEquals("LOCATION_SERVICES_DISABLED", reply.errorCode);
        // Clearing the code means the next check can only pass if the failed task sets it again.
        reply.errorCode = null;
        settings.onComplete(Tasks.forException(error));
        assertEquals("LOCATION_SERVICES_DISABLED", reply.errorCode);
        assertNotNull(reply.value);
    }

    /**
     * The builder sets GPS and network as present and sets BLE as neither usable nor present; only
     * the two usable flags vary.
     */
    private static LocationSettingsResponse settingsResponse(final boolean gpsUsable, final boolean networkUsable) {
        return new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(gpsUsable, networkUsable, false, true, true, false)));
    }
}

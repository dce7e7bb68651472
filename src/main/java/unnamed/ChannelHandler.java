/*
 * Bridges platform callbacks and channel messages to the objects that consume them: a single class
 * implements many callback interfaces, and each instance is bound to one target object plus a
 * numeric kind. Methods that switch on kind cast target to the type that branch expects and
 * forward to it; the others ignore kind and cast target directly. The largest part, onMethodCall,
 * serves method-channel calls for the main activity: notifications, ringing and tones, call audio
 * routing, the call service, screen-capture watching, location and battery checks, and window
 * flags. The remaining methods turn Play services task outcomes, pigeon message replies,
 * input-method content commits and failures into results for suspended callers.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.jackgeek.app.CallService;
import com.jackgeek.app.MainActivity;
import com.jackgeek.app.R;

import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance only works for the interface its target was built for, since each method casts
 * target without checking and a mismatched pairing throws ClassCastException on first use.
 */
public final class ChannelHandler implements ValueTransform, DelayedTask, CompletionCallback, ContentCommitListener, ReplyCallback, OnFailureListener, MessageHandler, ValueConsumer, FutureResolver, MethodCallHandler, SubscribeListener, OnCompleteListener {
    /**
     * Selects the branch in onValue, onFailure, onMessageReply and onComplete. The values handled
     * explicitly are 5, 6, 8, 9 and 11 in onValue, 7, 10 and 12 in onFailure, 17, 25, 26, 27 and
     * 28 in onMessageReply, and 1 in onComplete. Any other value takes that method's default
     * branch. It is fixed at construction.
     */
    public final int kind;
    /**
     * The receiver every callback forwards to. Its runtime type must match whatever the called
     * method and kind cast it to.
     */
    public final Object target;

    /**
     * The kind must be chosen to match the target's type, because nothing here validates the
     * pairing.
     */
    public ChannelHandler(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onValue(final Object value) {
        switch (this.kind) {
            case 5: {
                // Kind 5 ignores the incoming value entirely and re-runs the refresher with the
                // state it already holds.
                StateRefresher refresher = (StateRefresher) this.target;
                refresher.refresh(refresher.state);
                break;
            }
            // The value is cast to Location, so this kind must only be wired to a source that
            // emits locations. A null value passes the cast unchanged.
            case 6: {
                ((LocationResultHandler) this.target).onLocation((Location) value);
                break;
            }
            // Kinds 11 and 9 behave identically; both pass the value to a generic function and
            // drop its return value.
            case 11: {
                ((ObjectFunction) this.target).invoke(value);
                break;
            }
            case 9: {
                ((ObjectFunction) this.target).invoke(value);
                break;
            }
            case 8: {
                ((ResultSink) this.target).accept(value);
                break;
            }
            // Every kind not listed above, including 0, ends up here.
            default: {
                ((ValueReceiver) this.target).receive(value);
                break;
            }
        }
    }

    @Override
    public TransformResult apply(final Object value) {
        // Ignores kind. The function's return value must be a TransformResult or the cast throws.
        return (TransformResult) ((ObjectFunction) this.target).invoke(value);
    }

    @Override
    public void postDelayed(long delay, ScheduledTask task) {
        // Ignores kind and schedules the task on the queue owned by the target host, so delayed
        // work runs wherever that queue runs.
        TaskScheduler.schedule(delay, task, ((TaskHost) this.target).queue);
    }

    @Override
    public void onDone() {
        ((SuspendedTask) this.target).resume(Unit.INSTANCE);
    }

    /**
     * Turns an input-method content commit into a receive-content call on the target view. It
     * returns true only when ContentReceivers.performReceiveContent returns null, and returns
     * false early if the read permission cannot be granted.
     */
    public boolean commitContent(final ContentInfoWrapper contentInfo, final int flags, Bundle extras) {
        ContentReceiverView view = (ContentReceiverView) this.target;
        // Below API 25 the permission flag is not examined and the extras pass through unchanged.
        if (Build.VERSION.SDK_INT >= 25) {
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                // The permission has to be granted before any receiver reads the content URI. If
                // it fails, the commit is rejected with false and nothing is delivered.
                try {
                    ((ContentInfoImpl) contentInfo.impl).requestPermission();
                } catch (final Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }

                // The platform object is unwrapped so it can be stored in a Bundle as a
                // Parcelable.
                Parcelable parcelable = (Parcelable) ((ContentInfoImpl) contentInfo.impl).unwrap();
                // A fresh or copied Bundle is used so the caller's extras are not modified; a null
                // extras just becomes an empty Bundle before the entry is added.
                if (extras == null) {
                    extras = new Bundle();
                }
                else {
                    extras = new Bundle(extras);
                }

                // Stored under this key so receivers can reach the original input content info
                // through the extras.
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
            }
        }

        ContentInfoImpl impl = (ContentInfoImpl) contentInfo.impl;
        // The clip carries a single item built from the content URI. The link URI and extras are
        // attached separately on the builder.
        ClipData clipData = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        ContentInfoBuilder builder;
        // From API 31 the platform-backed builder is used; on older releases a legacy builder has
        // its clip and source fields set directly. In both cases the source is recorded as the
        // input method.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentInfoWrapper(clipData, ContentInfo.SOURCE_INPUT_METHOD);
        }
        else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }

        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(extras);
        return ContentReceivers.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public void onSubscribe(final Subscriber subscriber) {
        // The count is raised under the counter's lock, but the subscribe call itself runs outside
        // it. Nothing here ever lowers the count.
        final SubscriptionCounter counter = (SubscriptionCounter) this.target;
        synchronized (counter.lock) {
            ++counter.count;
        }

        counter.subscribe(subscriber);
    }

    @Override
    public void handleMessage(final Object message, final MessageReply reply) {
        final InstanceApi api = (InstanceApi) this.target;
        // The identifier is read outside the try, so only failures thrown by the removal itself
        // are turned into an error reply.
        long identifier = (Long) ((List) message).get(0);
        List response;
        try {
            api.registrar.instanceManager.remove(identifier, new RemovalCallback(api));
            response = ReplyLists.wrap(null);
        } catch (final Throwable error) {
            // A channel error keeps its own code, message and details, so the other side receives
            // exactly what was thrown.
            if (error instanceof CameraChannelError) {
                CameraChannelError channelError = (CameraChannelError) error;
                response = ListFactory.listOf(new Object[]{channelError.code, channelError.errorMessage, channelError.details});
            }
            else {
                // Any other throwable is described by its simple class name, its toString and its
                // cause plus stack trace. For IllegalStateException("x") this gives
                // "IllegalStateException", "java.lang.IllegalStateException: x", then "Cause:
                // null, Stacktrace: ...".
                String[] details = new String[3];
                details[0] = error.getClass().getSimpleName();
                details[1] = error.toString();
                details[2] = "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error);
                response = ListFactory.listOf(details);
            }
        }

        reply.reply(response);
    }

    @Override
    public void onFailure(Exception error) {
        switch (this.kind) {
            case 7: {
                // After logging, the location handler receives error code 2.
                Log.e("Geolocator", "Error trying to get last the last known GPS location");
                ((LocationResultHandler) this.target).onError(2);
                break;
            }
            // Kinds 10 and 12 differ only in the message text. Both resume the caller with a
            // Result.Failure, so the waiting coroutine sees a thrown AuthError.
            case 10: {
                ((AuthResultCallback) this.target).resume(Result.box_impl(Result.constructor_impl(new Result.Failure(new AuthError("clearAuthorizationToken failed", error.getMessage())))));
                break;
            }
            case 12: {
                ((AuthResultCallback) this.target).resume(Result.box_impl(Result.constructor_impl(new Result.Failure(new AuthError("revokeAccess failed", error.getMessage())))));
                break;
            }
            // Unlike kinds 10 and 12, this branch does not wrap the error in Result.Failure. The
            // caller resumes normally and gets an AuthErrorResult value carrying AUTHORIZE_FAILURE
            // and the exception message.
            default: {
                ((AuthResultCallback) this.target).resume(Result.box_impl(Result.constructor_impl(new AuthErrorResult(AuthErrorKind.AUTHORIZE_FAILURE, error.getMessage(), null))));
                break;
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        final MainActivity activity = (MainActivity) this.target;
        Object arguments = call.arguments;
        String method = call.method;
        switch (method) {
            case "notify": {
                // Arguments that are not a Map are treated as an empty map. A title that is
                // missing or not a String falls back to a fixed default, and a missing body
                // becomes empty.
                Map map = arguments instanceof Map ? (Map) arguments : null;
                Object titleValue = map != null ? map.get("title") : null;
                String title = titleValue instanceof String ? (String) titleValue : null;
                if (title == null) {
                    title = "Talkie";
                }

                Object bodyValue = map != null ? map.get("body") : null;
                String body = bodyValue instanceof String ? (String) bodyValue : null;
                if (body == null) {
                    body = "";
                }

                Object urlValue = map != null ? map.get("url") : null;
                String url = urlValue instanceof String ? (String) urlValue : null;
                Object tagValue = map != null ? map.get("tag") : null;
                String tag = tagValue instanceof String ? (String) tagValue : null;
                Intent intent = new Intent(activity, MainActivity.class);
                // Single-top plus reorder-to-front brings an existing activity forward instead of
                // stacking a new one. The URL travels as an extra only when one was supplied.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (url != null) {
                    intent.putExtra("jgUrl", url);
                }

                // The request code comes from the tag, else the URL, else the title
                String requestKey = tag != null ? tag : (url != null ? url : title);
                // Notifications that share a key share one PendingIntent slot, and
                // FLAG_UPDATE_CURRENT swaps in the newest extras. For example, two notifications
                // tagged "a" with different URLs both open the later URL. FLAG_IMMUTABLE is
                // required for PendingIntents on API 31 and later.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, requestKey.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The channel id must match a channel the app has already created, or the
                // notification may not appear on API 26 and later.
                NotificationBuilder builder = new NotificationBuilder(activity, "jackgeek_alerts");
                builder.notification.icon = R.drawable.ic_stat_notify;
                builder.color = -7639809;
                // Title, text and big text are all passed through limitLength before they are set.
                builder.contentTitle = NotificationBuilder.limitLength(title);
                builder.contentText = NotificationBuilder.limitLength(body);
                BigTextStyle style = new BigTextStyle();
                style.bigText = NotificationBuilder.limitLength(body);
                builder.setStyle(style);
                // High priority and auto-cancel apply on pre-channel releases and dismiss the
                // notification once it is tapped.
                builder.priority = Notification.PRIORITY_HIGH;
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                builder.contentIntent = pendingIntent;
                Notification notification = builder.build();
                try {
                    // The id is always 1 and the tag defaults to a fixed value, so a new
                    // notification with the same tag replaces the previous one. A
                    // SecurityException while posting is swallowed and the call still reports
                    // success.
                    new NotificationPoster(activity).post(tag == null ? "jg" : tag, 1, notification);
                }
                catch (final SecurityException e) {
                }

                result.success(null);
                return;
            }
            case "askBatteryFree": {
                try {
                    // First tries the per-package exemption dialog. If that cannot be started, it
                    // opens the general battery-optimization list. Success is reported either way
                    // and says nothing about the user's choice.
                    activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + activity.getPackageName())));
                }
                catch (final Throwable e) {
                    try {
                        activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    }
                    catch (final Throwable ignored) {
                    }
                }

                result.success(null);
                return;
            }
            case "ringback": {
                // Any current ringtone or tone is stopped first so two sounds never overlap.
                // startTone without a duration keeps playing until it is stopped, which is why the
                // generator is stored on the activity.
                activity.stopRinging();
                try {
                    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70);
                    toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                    activity.ringbackTone = toneGenerator;
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "callStarted": {
                // The name defaults to empty. Video is true only when the argument is exactly
                // Boolean.TRUE, so a missing or non-boolean value means audio only.
                Map map = arguments instanceof Map ? (Map) arguments : null;
                Object nameValue = map != null ? map.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                String callerName = name == null ? "" : name;
                boolean video = map != null && Equality.areEqual(map.get("video"), Boolean.TRUE);
                Intent intent = new Intent(activity, CallService.class);
                intent.putExtra("name", callerName);
                intent.putExtra("video", video);
                try {
                    // API 26 and later require a foreground-service start for this intent; older
                    // releases use a plain startService.
                    if (Build.VERSION.SDK_INT < 26) {
                        activity.startService(intent);
                    }
                    else {
                        PlatformCompat.startForegroundService(activity, intent);
                    }
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "reconnectTone": {
                // Any argument other than Boolean.TRUE, null included, turns the reconnect tone
                // off.
                activity.setReconnectTone(Equality.areEqual(arguments, Boolean.TRUE));
                result.success(null);
                return;
            }
            case "callEnded": {
                // Tears down call state in order: audio routing, audio mode and focus, then tones,
                // proximity, the call service and the active flag. Audio errors are caught
                // separately, so the later steps still run when audio cleanup fails.
                Object audioService = activity.getSystemService("audio");
                AudioManager audioManager = audioService instanceof AudioManager ? (AudioManager) audioService : null;
                if (audioManager != null) {
                    try {
                        // Undoes the device choice made by audioRoute: it clears the communication
                        // device on API 31 and later and turns the speakerphone off on older
                        // releases.
                        if (Build.VERSION.SDK_INT >= 31) {
                            audioManager.clearCommunicationDevice();
                        }
                        else {
                            audioManager.setSpeakerphoneOn(false);
                        }

                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        if (Build.VERSION.SDK_INT >= 26) {
                            AudioFocusRequest focusRequest = activity.audioFocusRequest;
                            if (focusRequest != null) {
                                AudioFocusCompat.abandon(audioManager, focusRequest);
                            }
                        }

                        // Reached only if the steps above did not throw, so a failure earlier in
                        // this block leaves the stored request in place.
                        activity.audioFocusRequest = null;
                    }
                    catch (final Throwable e) {
                    }
                }

                activity.setReconnectTone(false);
                activity.stopRinging();
                activity.setProximity(false);
                try {
                    activity.stopService(new Intent(activity, CallService.class));
                }
                catch (final Throwable e) {
                }

                activity.setCallActive(false);
                // A one-shot static flag: it is cleared before the task is sent to the back, so
                // only the first call end after it was set backgrounds the app.
                if (MainActivity.backgroundOnCallEnd) {
                    MainActivity.backgroundOnCallEnd = false;
                    activity.moveTaskToBack(true);
                }

                result.success(null);
                return;
            }
            case "proximity": {
                // Only Boolean.TRUE enables proximity handling; anything else disables it.
                activity.setProximity(Equality.areEqual(arguments, Boolean.TRUE));
                result.success(null);
                return;
            }
            case "waveform": {
                Map map = arguments instanceof Map ? (Map) arguments : null;
                Object pathValue = map != null ? map.get("path") : null;
                String path = pathValue instanceof String ? (String) pathValue : null;
                Object barsValue = map != null ? map.get("bars") : null;
                // The bar count defaults to 34 when "bars" is absent or not an Integer, for
                // example a Long or a double.
                Integer bars = barsValue instanceof Integer ? (Integer) barsValue : null;
                int barCount = bars == null ? 34 : bars;
                // Without a path the call is answered at once with null and no thread is started.
                if (path == null) {
                    result.success(null);
                    return;
                }

                // The task answers the result itself
                new Thread(new WaveformTask(path, barCount, activity, result)).start();
                return;
            }
            case "shareText": {
                try {
                    Intent intent = new Intent("android.intent.action.SEND").setType("text/plain");
                    // A missing or non-String argument shares empty text, and the chooser is
                    // created with no title.
                    String text = arguments instanceof String ? (String) arguments : null;
                    activity.startActivity(Intent.createChooser(intent.putExtra("android.intent.extra.TEXT", text != null ? text : ""), null));
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "ring": {
                // Stops any tone still playing before the ringtone starts.
                activity.stopRinging();
                try {
                    // Uses the user's default ringtone and falls back to the system default URI
                    // when no actual default is set.
                    Uri tone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
                    if (tone == null) {
                        tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    }

                    Ringtone ringtone = RingtoneManager.getRingtone(activity, tone);
                    if (ringtone != null) {
                        ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                        // Looping needs API 28 or later; on older releases the ringtone plays
                        // once.
                        if (Build.VERSION.SDK_INT >= 28) {
                            RingtoneCompat.enableLooping(ringtone);
                        }

                        ringtone.play();
                    }
                    else {
                        ringtone = null;
                    }

                    // Stored so the activity keeps a reference to the playing ringtone. It is null
                    // when none could be created.
                    activity.ringtone = ringtone;
                }
                catch (final Throwable e) {
                }

                // Vibration has its own try, so it runs even when the ringtone failed.
                try {
                    Object vibratorService = activity.getSystemService("vibrator");
                    Vibrator vibrator = vibratorService instanceof Vibrator ? (Vibrator) vibratorService : null;
                    // Alternating off and on times in milliseconds: wait 0, buzz 400, pause 300,
                    // buzz 400, pause 1200, which totals 2300 ms per cycle.
                    long[] pattern = new long[]{0L, 400L, 300L, 400L, 1200L};
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (vibrator != null) {
                            vibrator.vibrate(PlatformCompat.createWaveform(pattern));
                        }
                    }
                    else if (vibrator != null) {
                        // Repeat index 0 loops the whole pattern from the start until the
                        // vibration is cancelled.
                        vibrator.vibrate(pattern, 0);
                    }
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "cancelIncoming": {
                IncomingCallNotifier.cancel(activity);
                result.success(null);
                return;
            }
            case "audioRoute": {
                // Any argument other than Boolean.TRUE routes audio away from the speaker.
                boolean speaker = Equality.areEqual(arguments, Boolean.TRUE);
                Object audioService = activity.getSystemService("audio");
                AudioManager audioManager = audioService instanceof AudioManager ? (AudioManager) audioService : null;
                if (audioManager != null) {
                    try {
                        // Communication mode is set only when it is not already active, so
                        // repeated route changes skip that call.
                        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        }

                        // Focus is requested once per call and kept on the activity until
                        // callEnded abandons it, so switching routes does not stack requests.
                        if ((activity.audioFocusRequest == null) && (Build.VERSION.SDK_INT >= 26)) {
                            AudioFocusCompat.ensureAvailable();
                            AudioFocusRequest audioFocusRequest = AudioFocusCompat.newBuilder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).build();
                            AudioFocusCompat.request(audioManager, audioFocusRequest);
                            activity.audioFocusRequest = audioFocusRequest;
                        }

                        // On API 31 and later a concrete communication device is chosen from those
                        // currently available. If none matches, the current routing is left
                        // unchanged.
                        if (Build.VERSION.SDK_INT >= 31) {
                            List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
                            AudioDeviceInfo device;
                            if (speaker) {
                                device = MainActivity.findDevice(devices, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
                            }
                            else {
                                // Prefer headsets, then wired or USB audio, then the earpiece
                                device = MainActivity.findDevice(devices, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET);
                                if (device == null) {
                                    device = MainActivity.findDevice(devices, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET);
                                    if (device == null) {
                                        device = MainActivity.findDevice(devices, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE);
                                    }
                                }
                            }

                            if (device != null) {
                                AudioDeviceCompat.setCommunicationDevice(audioManager, device);
                            }
                        }
                        else {
                            // Older releases can only toggle the speakerphone on or off.
                            audioManager.setSpeakerphoneOn(speaker);
                        }
                    }
                    catch (final Throwable e) {
                    }
                }

                result.success(null);
                return;
            }
            case "captureWatch": {
                boolean watch = Equality.areEqual(arguments, Boolean.TRUE);
                // Both watchers are first removed and then re-added only when the argument is
                // Boolean.TRUE, so a call with false simply stops watching and repeated true calls
                // never register twice.
                try {
                    // Screen-capture callbacks need API 34 and later.
                    if (Build.VERSION.SDK_INT >= 34) {
                        CaptureCallback captureCallback = activity.screenCaptureCallback;
                        if (captureCallback != null) {
                            try {
                                activity.unregisterScreenCaptureCallback(captureCallback);
                            }
                            catch (final Throwable ignored) {
                            }
                        }

                        activity.screenCaptureCallback = null;
                        if (watch) {
                            CaptureCallback newCaptureCallback = new CaptureCallback(activity);
                            activity.registerScreenCaptureCallback(activity.getMainExecutor(), newCaptureCallback);
                            activity.screenCaptureCallback = newCaptureCallback;
                        }
                    }

                    // Screen-recording callbacks need API 35 and later, and the registration call
                    // also returns the current recording state.
                    if (Build.VERSION.SDK_INT >= 35) {
                        RecordingCallback recordingCallback = activity.screenRecordingCallback;
                        if (recordingCallback != null) {
                            try {
                                activity.getWindowManager().removeScreenRecordingCallback(recordingCallback);
                            }
                            catch (final Throwable ignored) {
                            }
                        }

                        activity.screenRecordingCallback = null;
                        if (watch) {
                            RecordingCallback newRecordingCallback = new RecordingCallback(activity);
                            int recordingState = activity.getWindowManager().addScreenRecordingCallback(activity.getMainExecutor(), newRecordingCallback);
                            activity.screenRecordingCallback = newRecordingCallback;
                            // A recording already under way at registration is reported straight
                            // away through the returned state, posting the same "screenRecord"
                            // event on the UI thread.
                            if (recordingState == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
                                activity.runOnUiThread(new UiEventAction("screenRecord", 2));
                            }
                        }
                    }
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "locationOn": {
                Object locationService = activity.getSystemService("location");
                LocationManager locationManager = locationService instanceof LocationManager ? (LocationManager) locationService : null;
                // Starts as true. On API 28 and later it takes the system location switch when a
                // manager exists, so a missing manager still reports true. On older releases it
                // becomes false only when neither the gps nor the network provider is enabled, or
                // when the manager is missing. An exception keeps whatever value was set before
                // it.
                boolean enabled = true;
                try {
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (locationManager != null) {
                            enabled = locationManager.isLocationEnabled();
                        }
                    }
                    else if ((locationManager == null || !locationManager.isProviderEnabled("gps"))
                            && (locationManager == null || !locationManager.isProviderEnabled("network"))) {
                        enabled = false;
                    }
                }
                catch (final Throwable e) {
                }

                result.success(enabled);
                return;
            }
            case "locationSettings": {
                try {
                    activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "initial": {
                // A one-shot read: the value is returned and then cleared, so a second call gets
                // null. The same holds for initialUrl.
                result.success(MainActivity.initialData);
                MainActivity.initialData = null;
                return;
            }
            case "initialUrl": {
                result.success(MainActivity.initialUrl);
                MainActivity.initialUrl = null;
                return;
            }
            case "batteryFree": {
                Object powerService = activity.getSystemService("power");
                PowerManager powerManager = powerService instanceof PowerManager ? (PowerManager) powerService : null;
                // Reports true when the power manager is unavailable, so the caller will not
                // prompt in that case.
                Boolean ignoring = powerManager != null ? powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()) : true;
                result.success(ignoring);
                return;
            }
            case "stopRing": {
                activity.stopRinging();
                result.success(null);
                return;
            }
            case "endTone": {
                try {
                    // Plays a 500 ms beep at volume 60 and posts an action holding the generator
                    // for 900 ms later, after the beep has ended.
                    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60);
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
                    activity.handler.postDelayed(new DelayedAction(toneGenerator, 25), 900L);
                }
                catch (final Throwable e) {
                }

                result.success(null);
                return;
            }
            case "window": {
                // Both flags are set from the map on every call, so a missing key clears its flag.
                // For example, {"secure": true} turns FLAG_SECURE on and clears
                // FLAG_KEEP_SCREEN_ON, and a non-Map argument clears both.
                Map map = arguments instanceof Map ? (Map) arguments : null;
                Window window = activity.getWindow();
                boolean secure = map != null && Equality.areEqual(map.get("secure"), Boolean.TRUE);
                if (secure) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

                boolean awake = map != null && Equality.areEqual(map.get("awake"), Boolean.TRUE);
                if (awake) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                result.success(null);
                return;
            }
            default: {
                result.notImplemented();
                return;
            }
        }
    }

    @Override
    public Object fetchAsync(FutureCompleter completer) {
        FetchTarget source = (FetchTarget) this.target;
        ExecutorProvider.background().execute(new CompleterAction(21, source, completer));
        return "" + source + " [fetch@" + SystemClock.uptimeMillis() + "]";
    }

    @Override
    public void onMessageReply(final Object reply) {
        boolean handled = false;
        switch (this.kind) {
            case 17: {
                // For kind 17 the target is itself a handler, and the key-event callback sits one
                // level deeper as that handler's target.
                ChannelHandler handler = (ChannelHandler) this.target;
                // A null reply or a missing or malformed "handled" field counts as not handled, so
                // the callback still runs with false.
                if (reply != null) {
                    try {
                        handled = ((JSONObject) reply).getBoolean("handled");
                    }
                    catch (final JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }

                ((KeyEventCallback) handler.target).onHandled(handled);
                break;
            }
            case 26: {
                StrategyResultCallback callback = (StrategyResultCallback) this.target;
                // A List reply with more than one element is an error and must hold code, message
                // and details at indices 0 to 2. Zero or one element means success. Any non-List
                // reply, including null, means the channel could not be reached.
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        CameraChannelError error = new CameraChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    }
                    else {
                        callback.resume(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                }
                else {
                    CameraChannelError error = new CameraChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.", "");
                    callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                break;
            }
            // Same decoding as the camera kinds, except it raises a WebViewChannelError.
            case 25: {
                WebViewResultCallback callback = (WebViewResultCallback) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        WebViewChannelError error = new WebViewChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    }
                    else {
                        callback.resume(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                }
                else {
                    WebViewChannelError error = new WebViewChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "");
                    callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                break;
            }
            case 27: {
                CameraResultCallback callback = (CameraResultCallback) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        CameraChannelError error = new CameraChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    }
                    else {
                        callback.resume(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                }
                else {
                    CameraChannelError error = new CameraChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.", "");
                    callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                break;
            }
            case 28: {
                CameraResultCallback callback = (CameraResultCallback) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        CameraChannelError error = new CameraChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    }
                    else {
                        callback.resume(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                }
                else {
                    CameraChannelError error = new CameraChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.", "");
                    callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                break;
            }
            // Every kind not listed, including 0, is treated as the Camera2CameraInfo
            // instance-creation reply.
            default: {
                CameraResultCallback callback = (CameraResultCallback) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        CameraChannelError error = new CameraChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    }
                    else {
                        callback.resume(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                }
                else {
                    CameraChannelError error = new CameraChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.", "");
                    callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 1: {
                TaskResultCallback callback = (TaskResultCallback) this.target;
                if (task.isSuccessful()) {
                    callback.resume(Result.box_impl(Result.constructor_impl(task.getResult())));
                    return;
                }

                Exception error = task.getException();
                // A failed task that carries no exception is still reported as a failure, with a
                // generic "Unknown error".
                Exception failure = error == null ? new Exception("Unknown error") : error;
                callback.resume(Result.box_impl(Result.constructor_impl(new Result.Failure(failure))));
                break;
            }
            default: {
                MethodResult channelResult = ((ResultHolder) this.target).result;
                if (task.isSuccessful()) {
                    LocationSettingsResponse response = (LocationSettingsResponse) task.getResult();
                    if (response != null) {
                        LocationSettingsStates states = response.getLocationSettingsStates();
                        // Location counts as usable when either GPS or network location is usable.
                        // A missing states object counts as neither.
                        boolean gpsUsable = states != null && states.isGpsUsable();
                        boolean networkUsable = states != null && states.isNetworkLocationUsable();
                        channelResult.success(gpsUsable || networkUsable);
                        return;
                    }

                    // A missing response and a failed task are both reported as error code 3 with
                    // its standard description.
                    channelResult.error(ErrorCodes.codeName(3), ErrorCodes.description(3), null);
                    return;
                }

                channelResult.error(ErrorCodes.codeName(3), ErrorCodes.description(3), null);
                break;
            }
        }
    }

    @Override
    public Object applyVoid(Object value) {
        return (Void) ((VoidFunction) this.target).invoke(value);
    }
}

/*
 * Robolectric tests that drive MainActivity's method channel end to end: each test launches a
 * fresh activity, calls channel methods through MethodChannel.call, and checks the effects through
 * shadows of notifications, settings intents, vibrator, tones, services, wake locks, audio, window
 * flags and launch data. A ToneGenerator shadow records released generators in a static set
 * cleared before each test, so release counts can be asserted. Background answers such as waveform
 * are awaited by polling the reply while idling the main looper.
 */
package com.jackgeek.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;

import unnamed.MethodChannel.Reply;

/**
 * Registers the releasing shadow for every test here, so ToneGenerator.release calls are recorded
 * instead of run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelJobsTest.ReleasingToneGenerator.class)
public class ChannelJobsTest {
    // Records which tone generators were released.
    @Implements(ToneGenerator.class)
    public static class ReleasingToneGenerator extends ShadowToneGenerator {
        /**
         * Static and shared by all shadows, so launch must clear it for counts to be per test.
         */
        static final Set<ToneGenerator> released = new HashSet<>();
        /**
         * Robolectric injects the shadowed generator here; this is the object stored on release.
         */
        @RealObject
        ToneGenerator real;

        @Implementation
        protected void release() {
            released.add(this.real);
        }
    }

    private MainActivity activity;

    @Before
    public void launch() {
        ReleasingToneGenerator.released.clear();
        // setupActivity runs onCreate, so MainActivity.channel is rebuilt for each test.
        this.activity = Robolectric.setupActivity(MainActivity.class);
    }

    private static Reply call(final String method, final Object arguments) {
        return MainActivity.channel.call(method, arguments);
    }

    /**
     * Fails the test unless the handler replied synchronously.
     */
    private static Object answer(final String method, final Object arguments) {
        Reply reply = call(method, arguments);
        assertTrue(reply.answered);
        return reply.value;
    }

    private static List<Integer> tones() {
        List<Integer> tones = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            tones.add(tone.type());
        }
        return tones;
    }

    @Test
    public void notifyPostsWithDefaultsAndTapIntent() {
        // A notify without title or body falls back to a default title and empty text, posts under
        // the given tag with id 1 on the alerts channel, auto-cancels, and puts the url into the
        // tap intent's jgUrl extra.
        assertNull(answer("notify", Map.of("url", "https://jackgeek.example/chat", "tag", "chat")));
        NotificationManager manager = this.activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification("chat", 1);
        assertEquals("Talkie", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("jackgeek_alerts", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://jackgeek.example/chat", tap.getStringExtra("jgUrl"));
        // Without a tag the notification is posted under tag jg.
        answer("notify", Map.of("title", "Hi", "body", "there"));
        assertEquals("there", shadowOf(manager).getNotification("jg", 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        manager.notify("incoming", 1, notification);
        answer("cancelIncoming", null);
        assertNull(shadowOf(manager).getNotification("incoming", 1));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void batteryAndLocationSettings() {
        // The battery request opens the ignore-optimizations screen for this package.
        answer("askBatteryFree", null);
        Intent request = shadowOf(this.activity).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", request.getAction());
        assertEquals("package:com.jackgeek.app", request.getDataString());
        assertEquals(false, answer("batteryFree", null));
        // Flipping the shadow's state shows batteryFree reads it afresh on each call.
        shadowOf(this.activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations("com.jackgeek.app", true);
        assertEquals(true, answer("batteryFree", null));
        assertEquals(true, answer("locationOn", null));
        shadowOf(this.activity.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertEquals(false, answer("locationOn", null));
        answer("locationSettings", null);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(this.activity).getNextStartedActivity().getAction());
        // The shared text travels in the chooser's inner intent as EXTRA_TEXT.
        answer("shareText", "see you");
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("see you", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ringRingbackAndStop() {
        // ring vibrates with a waveform repeating from index 0, as PlatformCompat.createWaveform
        // builds.
        answer("ring", null);
        Vibrator vibrator = this.activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{0, 400, 300, 400, 1200}, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        // ringback plays the supervisory ringtone and keeps its generator in
        // activity.ringbackTone.
        answer("ringback", null);
        ToneGenerator ringback = this.activity.ringbackTone;
        assertEquals(List.of(ToneGenerator.TONE_SUP_RINGTONE), tones());
        // stopRing releases and nulls the generator and stops the vibration.
        answer("stopRing", null);
        assertNull(this.activity.ringbackTone);
        assertTrue(ReleasingToneGenerator.released.contains(ringback));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void endToneAndReconnectTone() {
        // endTone plays a 500 ms tone and releases its generator later; the looper steps pin the
        // release to exactly 900 ms, not 899.
        answer("endTone", null);
        assertEquals(500, ShadowToneGenerator.getPlayedTones().get(0).duration().toMillis());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(899));
        assertTrue(ReleasingToneGenerator.released.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, ReleasingToneGenerator.released.size());
        // The repeated on is ignored, so one call-waiting tone follows the end tone's type.
        answer("reconnectTone", true);
        answer("reconnectTone", true);
        assertEquals(List.of(28, ToneGenerator.TONE_SUP_CALL_WAITING), tones());
        // Off releases the reconnect generator, the second release after the end tone's.
        answer("reconnectTone", false);
        assertEquals(2, ReleasingToneGenerator.released.size());
    }

    @Test
    public void callStartsAndEnds() {
        // callStarted records a start of CallService with the name and video extras; the test
        // builds the service itself from that intent.
        answer("callStarted", Map.of("name", "Ada", "video", true));
        Intent start = shadowOf(this.activity).getNextStartedService();
        assertEquals(CallService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("video", false));
        CallService service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Ada", ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Video call", ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        answer("proximity", true);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        answer("reconnectTone", true);
        answer("audioRoute", true);
        AudioManager audio = this.activity.getSystemService(AudioManager.class);
        // Forces the lock-screen flag so callEnded must also send the task back and clear it.
        MainActivity.backgroundOnCallEnd = true;
        // callEnded undoes each step above: normal audio mode, abandoned focus, released reconnect
        // tone, released wake lock, stopped service.
        answer("callEnded", null);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
        assertNull(this.activity.audioFocusRequest);
        assertEquals(1, ReleasingToneGenerator.released.size());
        assertFalse(lock.isHeld());
        assertEquals(CallService.class.getName(), shadowOf(this.activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(this.activity).isTaskMovedToBack());
        assertFalse(MainActivity.backgroundOnCallEnd);
    }

    @Test
    public void audioRoutePicksDevice() {
        AudioManager audio = this.activity.getSystemService(AudioManager.class);
        List<AudioDeviceInfo> devices = new ArrayList<>();
        for (int type : new int[]{AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER}) {
            devices.add(AudioDeviceInfoBuilder.newBuilder().setType(type).build());
        }
        shadowOf(audio).setAvailableCommunicationDevices(devices);
        // Speaker on picks the speaker, switches to communication mode and keeps the focus request
        // in activity.audioFocusRequest.
        answer("audioRoute", true);
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.getCommunicationDevice().getType());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        android.media.AudioFocusRequest focus = this.activity.audioFocusRequest;
        assertSame(focus, shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest);
        // Speaker off prefers the wired headset over the earpiece and reuses the same focus
        // request.
        answer("audioRoute", false);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, audio.getCommunicationDevice().getType());
        assertSame(focus, this.activity.audioFocusRequest);
        // With only the earpiece offered, speaker off falls back to it.
        shadowOf(audio).setAvailableCommunicationDevices(devices.subList(0, 1));
        answer("audioRoute", false);
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, audio.getCommunicationDevice().getType());
    }

    @Test
    public void captureWatchSendsEvents() {
        answer("captureWatch", true);
        this.activity.screenCaptureCallback.onScreenCaptured();
        // The not-visible state sends nothing, so only two calls are expected once the looper runs
        // the posted actions.
        this.activity.screenRecordingCallback.accept(WindowManager.SCREEN_RECORDING_STATE_NOT_VISIBLE);
        this.activity.screenRecordingCallback.accept(WindowManager.SCREEN_RECORDING_STATE_VISIBLE);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("screenshot", "screenRecord"), sentMethods());
        answer("captureWatch", false);
        assertNull(this.activity.screenCaptureCallback);
        assertNull(this.activity.screenRecordingCallback);
    }

    @Test
    public void waveformDecodesPeaks() throws InterruptedException {
        // Without a path the handler answers null at once, with no background task.
        assertNull(answer("waveform", Map.of("bars", 2)));
        // Four samples 0, -16384, 8192, 0: bar 0 peaks at 16384 for 0.5, bar 1 at 8192 for 0.25.
        ByteBuffer pcm = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        pcm.putShort((short) 0).putShort((short) -16384).putShort((short) 8192).putShort((short) 0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/voice.m4a"), MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), pcm.array());
        // A pass-through decoder copies input to output, so the PCM reaches WaveformTask
        // unchanged.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        assertEquals(List.of(0.5, 0.25), awaitAnswer(call("waveform", Map.of("path", "/sdcard/voice.m4a", "bars", 2))));
        // A file with no registered track fails to decode, which WaveformTask answers with null.
        assertNull(awaitAnswer(call("waveform", Map.of("path", "/sdcard/missing.m4a"))));
    }

    @Test
    public void launchDataIsHandedOutOnce() {
        // Locking the keyguard before launch makes takeLaunchData turn on the call window settings
        // and the background flag.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jgUrl", "https://jackgeek.example/a").putExtra("room", "r1");
        this.activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(MainActivity.backgroundOnCallEnd);
        assertTrue(shadowOf(this.activity).getShowWhenLocked());
        // Each initial value is handed out once and then cleared, so asking again returns null.
        assertEquals("https://jackgeek.example/a", answer("initialUrl", null));
        assertNull(answer("initialUrl", null));
        assertEquals(Map.of("room", "r1"), answer("initial", null));
        assertNull(answer("initial", null));
        // callEnded reverses setCallActive and clears the flag.
        answer("callEnded", null);
        assertFalse(shadowOf(this.activity).getShowWhenLocked());
        assertFalse(MainActivity.backgroundOnCallEnd);
    }

    @Test
    public void windowFlagsAndUnknownMethod() {
        // window sets the secure and keep-screen-on flags from the map; a null argument clears
        // both.
        answer("window", Map.of("secure", true, "awake", true));
        int flags = this.activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & (WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        answer("window", null);
        assertEquals(0, this.activity.getWindow().getAttributes().flags & (WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // An unknown method gets a not-implemented reply.
        assertTrue(call("fly", null).notImplemented);
    }

    /**
     * Names of the calls the native side sent over the channel, in send order.
     */
    private static List<String> sentMethods() {
        List<String> methods = new ArrayList<>();
        for (unnamed.MethodCall call : MainActivity.channel.sent) {
            methods.add(call.method);
        }
        return methods;
    }

    // The answer that a background task gives on the UI thread.
    private static Object awaitAnswer(final Reply reply) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // the posted UI-thread reply can run.
        for (int i = 0; i < 500 && !reply.answered; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(reply.answered);
        return reply.value;
    }
}

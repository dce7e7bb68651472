/*
 * Hosts the native side of the method channel: onCreate registers the high-importance alerts and
 * low-importance calls notification channels, creates a static MethodChannel with a
 * ChannelHandler, and records launch data, which onNewIntent repeats for each later intent. Static
 * fields pass the tap URL, the other extras and the lock-screen flag to channel code, while public
 * instance fields hold the ringing, audio focus and capture objects that code sets.
 * setReconnectTone and setProximity treat a null field as off, so a repeated on or off call does
 * nothing.
 */
package com.jackgeek.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.CaptureCallback;
import unnamed.ChannelHandler;
import unnamed.MethodChannel;
import unnamed.RecordingCallback;

public class MainActivity extends Activity {
    /**
     * Static so posted actions such as UiEventAction reach it without an activity; each onCreate
     * replaces it.
     */
    public static MethodChannel channel;
    public static LinkedHashMap initialData;
    public static String initialUrl;
    public static boolean backgroundOnCallEnd;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ToneGenerator ringbackTone;
    public Ringtone ringtone;
    public AudioFocusRequest audioFocusRequest;
    public CaptureCallback screenCaptureCallback;
    public RecordingCallback screenRecordingCallback;
    private ToneGenerator reconnectTone;
    private PowerManager.WakeLock proximityLock;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jackgeek_alerts", "Alerts", NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(CallService.CHANNEL, "Calls", NotificationManager.IMPORTANCE_LOW));
        channel = new MethodChannel("com.jackgeek.app/channel");
        channel.setMethodCallHandler(new ChannelHandler(this, 0));
        takeLaunchData(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // So a later getIntent returns this intent instead of the first launch's.
        setIntent(intent);
        takeLaunchData(intent);
    }

    // The tap URL and other extras wait for the Dart side; a call that woke the locked screen
    // sends the app back when it ends.
    private void takeLaunchData(final Intent intent) {
        initialUrl = intent.getStringExtra("jgUrl");
        Bundle extras = intent.getExtras();
        LinkedHashMap data = new LinkedHashMap();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.equals("jgUrl")) {
                    data.put(key, extras.get(key));
                }
            }
        }

        // A launch whose only extra is jgUrl leaves null, not an empty map.
        initialData = data.isEmpty() ? null : data;
        // An unlocked launch leaves both the flag and the window settings unchanged.
        if (getSystemService(KeyguardManager.class).isKeyguardLocked()) {
            backgroundOnCallEnd = true;
            setCallActive(true);
        }
    }

    /**
     * Walks devices in list order and returns the first matching any type, so list order beats
     * type order; null when nothing matches. E.g. [earpiece, speaker] with types (speaker,
     * earpiece) returns the earpiece.
     */
    public static AudioDeviceInfo findDevice(final List<AudioDeviceInfo> devices, final int... types) {
        for (AudioDeviceInfo device : devices) {
            for (int type : types) {
                if (device.getType() == type) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * With nothing ringing this only cancels the vibrator.
     */
    public void stopRinging() {
        if (this.ringtone != null) {
            this.ringtone.stop();
            this.ringtone = null;
        }

        if (this.ringbackTone != null) {
            this.ringbackTone.stopTone();
            // Released and nulled so the next stop skips it.
            this.ringbackTone.release();
            this.ringbackTone = null;
        }

        getSystemService(Vibrator.class).cancel();
    }

    public void setReconnectTone(final boolean on) {
        if (on && this.reconnectTone == null) {
            // A failure to create or start the tone is swallowed, so callers get no error.
            try {
                // 60 is the volume on ToneGenerator's 0 to 100 scale.
                this.reconnectTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60);
                this.reconnectTone.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
            }
            catch (final Throwable e) {
            }
        }
        else if (!on && this.reconnectTone != null) {
            this.reconnectTone.stopTone();
            this.reconnectTone.release();
            this.reconnectTone = null;
        }
    }

    public void setProximity(final boolean on) {
        if (on && this.proximityLock == null) {
            // This lock type turns the screen off while the proximity sensor is covered.
            this.proximityLock = getSystemService(PowerManager.class).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "jackgeek:proximity");
            this.proximityLock.acquire();
        }
        else if (!on && this.proximityLock != null) {
            this.proximityLock.release();
            this.proximityLock = null;
        }
    }

    public void setCallActive(final boolean active) {
        setShowWhenLocked(active);
        setTurnScreenOn(active);
    }
}

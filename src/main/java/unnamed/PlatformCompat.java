/*
 * Forwards to API 26 platform calls: starting a foreground service and building a vibration
 * waveform that repeats from its first element.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;

public final class PlatformCompat {
    public static void startForegroundService(final Context context, final Intent intent) {
        context.startForegroundService(intent);
    }

    public static VibrationEffect createWaveform(final long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}

/*
 * Routes voice communication to a given audio device, returning whether the platform accepted it.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class AudioDeviceCompat {
    public static boolean setCommunicationDevice(final AudioManager audioManager, final AudioDeviceInfo device) {
        return audioManager.setCommunicationDevice(device);
    }
}

/*
 * Wraps the request-based audio focus calls of API 26: ensureAvailable throws below that level,
 * newBuilder starts a transient-gain request, and request and abandon pass a built request to
 * AudioManager and return its result code.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusCompat {
    public static void ensureAvailable() {
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("AudioFocusRequest needs API 26");
        }
    }

    public static AudioFocusRequest.Builder newBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static int request(final AudioManager audioManager, final AudioFocusRequest request) {
        return audioManager.requestAudioFocus(request);
    }

    public static int abandon(final AudioManager audioManager, final AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}

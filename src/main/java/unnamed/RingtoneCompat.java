/*
 * Makes a Ringtone loop, a call available from API 28.
 */
package unnamed;

import android.media.Ringtone;

public final class RingtoneCompat {
    public static void enableLooping(final Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}

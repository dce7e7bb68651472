/*
 * Callback that gets either a Location or an integer error code.
 */
package unnamed;

import android.location.Location;

public interface LocationResultHandler {
    void onLocation(Location location);

    void onError(int code);
}

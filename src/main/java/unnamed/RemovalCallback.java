/*
 * Logs each removed instance identifier along with the owning InstanceApi's string form.
 */
package unnamed;

import android.util.Log;

public final class RemovalCallback {
    public final InstanceApi api;

    public RemovalCallback(final InstanceApi api) {
        this.api = api;
    }

    public void onRemoved(final long identifier) {
        Log.d("InstanceManager", this.api + " removed instance " + identifier);
    }
}

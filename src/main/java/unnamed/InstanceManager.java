/*
 * Keeps objects by long identifier; remove drops one and notifies the callback, but throws instead
 * when the identifier is absent or maps to null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class InstanceManager {
    public final Map<Long, Object> instances = new HashMap<>();

    public void remove(final long identifier, final RemovalCallback callback) {
        if (this.instances.remove(identifier) == null) {
            throw new IllegalStateException("No instance with identifier " + identifier);
        }

        callback.onRemoved(identifier);
    }
}

/*
 * Wraps one value, possibly null, in an immutable single-element list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ReplyLists {
    public static List wrap(final Object value) {
        return Collections.singletonList(value);
    }
}

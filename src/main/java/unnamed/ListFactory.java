/*
 * Wraps an array as a fixed-size list backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    public static List listOf(final Object[] items) {
        return Arrays.asList(items);
    }
}

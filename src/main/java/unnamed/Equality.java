/*
 * Null-safe equality: two nulls are equal, one null is not.
 */
package unnamed;

import java.util.Objects;

public final class Equality {
    public static boolean areEqual(final Object first, final Object second) {
        return Objects.equals(first, second);
    }
}

/*
 * Produces one value on request and may throw any checked exception.
 */
package unnamed;

public interface FetchTarget {
    Object fetch() throws Exception;
}

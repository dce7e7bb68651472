/*
 * Checked exception carrying a message plus a separate details string.
 */
package unnamed;

public final class AuthError extends Exception {
    public final String details;

    public AuthError(final String message, final String details) {
        super(message);
        this.details = details;
    }
}

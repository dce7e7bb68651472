/*
 * Immutable error value pairing an AuthErrorKind with a message and arbitrary details, all fixed
 * at construction.
 */
package unnamed;

public final class AuthErrorResult {
    public final AuthErrorKind kind;
    public final String message;
    public final Object details;

    public AuthErrorResult(final AuthErrorKind kind, final String message, final Object details) {
        this.kind = kind;
        this.message = message;
        this.details = details;
    }
}

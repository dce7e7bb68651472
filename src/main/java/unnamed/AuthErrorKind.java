/*
 * Enumerates auth error kinds; only an authorization failure is defined.
 */
package unnamed;

public enum AuthErrorKind {
    AUTHORIZE_FAILURE
}

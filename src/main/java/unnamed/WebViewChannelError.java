/*
 * Unchecked exception holding a code, a message that doubles as the exception message, and
 * arbitrary details.
 */
package unnamed;

public final class WebViewChannelError extends RuntimeException {
    public final String code;
    public final String errorMessage;
    public final Object details;

    public WebViewChannelError(final String code, final String errorMessage, final Object details) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.details = details;
    }
}

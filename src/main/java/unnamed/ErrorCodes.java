/*
 * Maps an error code to a name and message; only code 3 has its own, every other code is unknown.
 */
package unnamed;

public final class ErrorCodes {
    public static String codeName(final int code) {
        return code == 3 ? "LOCATION_SERVICES_DISABLED" : "UNKNOWN_ERROR";
    }

    public static String description(final int code) {
        return code == 3 ? "Location services are disabled or can't be checked." : "Unknown error.";
    }
}

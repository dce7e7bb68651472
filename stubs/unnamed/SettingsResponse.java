// Stand-in for Play services' LocationSettingsResponse.
package unnamed;

public final class SettingsResponse {
    public final LocationSettingsResult result;

    public SettingsResponse(final LocationSettingsResult result) {
        this.result = result;
    }
}

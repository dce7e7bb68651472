// Stand-in for Play services' LocationSettingsResult.
package unnamed;

public final class LocationSettingsResult {
    public final SettingsStates states;

    public LocationSettingsResult(final SettingsStates states) {
        this.states = states;
    }
}

// Stand-in for Play services' LocationSettingsStates.
package unnamed;

public final class SettingsStates {
    public final boolean gpsUsable;
    public final boolean networkUsable;

    public SettingsStates(final boolean gpsUsable, final boolean networkUsable) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
    }
}

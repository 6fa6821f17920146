// Stand-in for a bundled library's location request settings: quality, interval, fastest
// interval (-1 when unset) and minimum distance.
package location;

public final class LocationRequestConfig {
    public final int quality;
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final float minUpdateDistanceMeters;

    public LocationRequestConfig(int quality, long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters) {
        this.quality = quality;
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }
}

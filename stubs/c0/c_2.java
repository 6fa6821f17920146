// Stand-in for a bundled library's location request settings: quality, interval, fastest
// interval (-1 when unset) and minimum distance.
package c0;

public final class c_2 {
    public final int a;
    public final long b;
    public final long c;
    public final float d;

    public c_2(int quality, long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters) {
        this.a = quality;
        this.b = intervalMillis;
        this.c = minUpdateIntervalMillis;
        this.d = minUpdateDistanceMeters;
    }
}

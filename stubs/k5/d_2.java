// Stand-in for kotlin.ranges.RangesKt.coerceAtMost(double): hands on to kotlin-stdlib.
package k5;

import kotlin.ranges.RangesKt;

public final class d_2 {
    public static double e(double value, double maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}

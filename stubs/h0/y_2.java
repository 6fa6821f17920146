// Stand-in for a bundled library's rounded corner: position, radius and center.
package h0;

import android.graphics.Point;

public final class y_2 {
    public final int a;
    public final int b;
    public final Point c;

    public y_2(int position, int radius, Point center) {
        this.a = position;
        this.b = radius;
        this.c = center;
    }
}

// Stand-in for the emoji library's metadata repo: a typeface and its metadata.
package androidx.fragment.app;

import android.graphics.Typeface;

public class y0_2 {
    public Typeface typeface;
    public Object metadata;

    public y0_2(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}

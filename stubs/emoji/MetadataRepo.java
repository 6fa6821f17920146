// Stand-in for the emoji library's metadata repo: a typeface and its metadata.
package emoji;

import android.graphics.Typeface;

public class MetadataRepo {
    public Typeface typeface;
    public Object metadata;

    public MetadataRepo(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}

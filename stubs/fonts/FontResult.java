// Stand-in for a bundled font library's fetched font: its uri and fetch status (0 is OK).
package fonts;

import android.net.Uri;

public final class FontResult {
    public final Uri uri;
    public final int status;

    public FontResult(Uri uri, int status) {
        this.uri = uri;
        this.status = status;
    }
}

// Stand-in for the bundled file-picker plugin's file utilities: resolves the saved uri.
package j9;

import android.content.Context;
import android.net.Uri;

public final class i_2 {
    public static Uri h(Context context, Uri uri, String fileName, String type) {
        return uri;
    }
}

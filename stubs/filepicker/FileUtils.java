// Stand-in for the bundled file-picker plugin's file utilities: resolves the saved uri.
package filepicker;

import android.content.Context;
import android.net.Uri;

public final class FileUtils {
    public static Uri resolveSavedUri(Context context, Uri uri, String fileName, String type) {
        return uri;
    }
}

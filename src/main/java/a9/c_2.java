package a9;

import android.net.Uri;
import android.provider.MediaStore;

/** The media collection for any collection name other than Images, Audio and Video. */
public final class c_2 {

    public static Uri c() {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }
}

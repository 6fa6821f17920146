// Stand-in for okio's Okio.source(File): a source reading the file.
package android.support.v4.media.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import okio.InputStreamSource;
import okio.Timeout;

public final class FileSources {
    public static InputStreamSource source(File file) throws FileNotFoundException {
        return new InputStreamSource(new FileInputStream(file), new Timeout());
    }
}

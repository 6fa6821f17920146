// Stand-in for okio's Okio.source(File): a source reading the file.
package okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class Okio {
    public static InputStreamSource source(File file) throws FileNotFoundException {
        return new InputStreamSource(new FileInputStream(file), new Timeout());
    }
}

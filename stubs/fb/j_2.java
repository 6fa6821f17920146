// Stand-in for kotlin.io.FilesKt (deleteRecursively, copyTo): hands on to kotlin-stdlib.
package fb;

import java.io.File;

import kotlin.io.FilesKt;

public final class j_2 {
    public static boolean C(File directory) {
        return FilesKt.deleteRecursively(directory);
    }

    public static File B(File source, File target) {
        return FilesKt.copyTo(source, target, false, 8192);
    }
}

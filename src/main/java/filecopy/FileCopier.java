/*
 * Delegates to Files.copy with REPLACE_EXISTING, so an existing target is overwritten instead of
 * raising FileAlreadyExistsException; other I/O failures propagate to the caller.
 */
package filecopy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies a file into the public folder below API 29, replacing a file of the same name. */
public final class FileCopier {

    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}

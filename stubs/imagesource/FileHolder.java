// Stand-in for a bundled plugin's file image source: file is the File to read.
package imagesource;

import java.io.File;

public final class FileHolder {
    public final File file;

    public FileHolder(File file) {
        this.file = file;
    }
}

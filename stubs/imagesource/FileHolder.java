// Stand-in for a bundled plugin's file image source: file is the File to read.
package imagesource;

public final class FileHolder {
    public final Object file;

    public FileHolder(Object file) {
        this.file = file;
    }
}

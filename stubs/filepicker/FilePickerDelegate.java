// Stand-in for the bundled file-picker plugin's delegate: the context, the bytes to save, the
// file name and type, and the last reply handed to it.
package filepicker;

import android.content.Context;

public final class FilePickerDelegate {
    public final Context context;
    public byte[] bytes;
    public String fileName;
    public String type;
    /** The saved uri (17) or the failure (18) reported on the main looper. */
    public Object result;

    public FilePickerDelegate(Context context) {
        this.context = context;
    }
}

// Stand-in for the bundled file-picker plugin's delegate: the context, the bytes to save, the
// file name and type, and the last reply handed to it.
package j9;

import android.content.Context;

public final class c_2 {
    public final Context a;
    public byte[] u;
    public String v;
    public String w;
    /** The saved uri (17) or the failure (18) reported on the main looper. */
    public Object result;

    public c_2(Context context) {
        this.a = context;
    }
}

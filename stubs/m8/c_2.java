// Stand-in for a bundled library's logger: m logs a warning.
package m8;

import android.util.Log;

public final class c_2 {
    public static void m(String message) {
        Log.w("PlatformCompat", message);
    }
}

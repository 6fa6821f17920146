// Stand-in for a bundled library's logger: warn logs a warning.
package logging;

import android.util.Log;

public final class WarningLog {
    public static void warn(String message) {
        Log.w("PlatformCompat", message);
    }
}

// Stand-in for a bundled media library's log: hands on to android.util.Log.
package util;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

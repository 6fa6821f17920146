// Stand-in for kotlin-stdlib's closeFinally and require under the names the files use.
package k5;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class e_2 {
    /** Closes after a failure, keeping the failure as the one that is thrown. */
    public static void v(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** Argument check. */
    public static void i(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}

// Stand-in for a bundled media library's platform facts: the device name.
package util;

import android.os.Build;

public final class Platform {
    public static final String name = Build.DEVICE;
}

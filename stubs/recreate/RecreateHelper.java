// Stand-in for a bundled library's activity recreator: the main handler and the hidden members of
// Activity and ActivityThread the relaunch below SDK 28 uses, null where a version lacks them.
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = (Field) find(Activity.class, "mToken");
    public static final Field mainThreadField = (Field) find(Activity.class, "mMainThread");
    public static final Method stopMethod = (Method) find(null, "performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = (Method) find(null, "performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = (Method) find(null, "requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    /** A field of owner, or (owner null) a method of ActivityThread; null when absent. */
    private static AccessibleObject find(Class<?> owner, String name, Class<?>... parameters) {
        try {
            AccessibleObject member = owner != null ? owner.getDeclaredField(name)
                    : Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameters);
            member.setAccessible(true);
            return member;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

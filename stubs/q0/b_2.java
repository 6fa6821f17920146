// Stand-in for a bundled preferences library's mutable preferences: a map of keys to values
// that refuses changes once frozen.
package q0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    public final Map<d_2, Object> a = new LinkedHashMap<>();
    public boolean frozen;

    /** Checks that the preferences may still change. */
    public void b() {
        if (frozen) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public void d(d_2 key, Object value) {
        b();
        a.put(key, value);
    }
}

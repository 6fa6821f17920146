// Stand-in for a bundled preferences library's mutable preferences: a map of keys to values
// that refuses changes once frozen.
package datastore;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MutablePreferences {
    public final Map<PreferencesKey, Object> map = new LinkedHashMap<>();
    public boolean frozen;

    /** Checks that the preferences may still change. */
    public void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public void set(PreferencesKey key, Object value) {
        checkNotFrozen();
        map.put(key, value);
    }
}

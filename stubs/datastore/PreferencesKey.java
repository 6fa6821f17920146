// Stand-in for a bundled preferences library's key: a key named by a string.
package datastore;

public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PreferencesKey && name.equals(((PreferencesKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

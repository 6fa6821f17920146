// Stand-in for a bundled library's trace label helper: a section name cut to Trace's 127 chars.
package strings;

public final class TraceLabels {
    public static String label(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}

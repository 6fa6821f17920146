// Stand-in for a bundled string helper: of appends a number to a prefix.
package strings;

public final class PrefixedNumber {
    public static String of(int value, String prefix) {
        return prefix + value;
    }
}

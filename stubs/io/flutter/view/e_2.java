// Stand-in for a bundled string helper: g appends a number to a prefix.
package io.flutter.view;

public final class e_2 {
    public static String g(int value, String prefix) {
        return prefix + value;
    }
}

// Stand-in for a bundled media library's country code helper: upper case.
package strings;

import java.util.Locale;

public final class CountryCodes {
    public static String normalize(String code) {
        return code.toUpperCase(Locale.US);
    }
}

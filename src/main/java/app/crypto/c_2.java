package app.crypto;

/**
 * DispatchHelper.throwIndexOutOfBounds under the name EnumEntryList calls.
 */
public final class c_2 {
    public static void l(String message) {
        DispatchHelper.throwIndexOutOfBounds(message);
    }
}

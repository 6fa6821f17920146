// Stand-in for a bundled library's typeface compat: the implementation in use.
package typeface;

public final class TypefaceHelper {
    public static final android.support.v4.media.session.a_2 impl = new android.support.v4.media.session.a_2();
}

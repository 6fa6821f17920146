// Stand-in for a bundled library's typeface compat: the implementation in use.
package typeface;

public final class TypefaceHelper {
    public static final TypefaceCompatBaseImpl impl = new TypefaceCompatBaseImpl();
}

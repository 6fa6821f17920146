// Stand-in for a bundled library's shared base class; here the key base class (Tink's Key).
package android.support.v4.media.session;

public class a_2 {
}

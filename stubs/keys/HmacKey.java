// Stand-in for Tink's HmacKey: holds Tink's.
package keys;

import android.support.v4.media.session.a_2;

public final class HmacKey extends a_2 {
    public final com.google.crypto.tink.mac.HmacKey tink;

    public HmacKey(com.google.crypto.tink.mac.HmacKey tink) {
        this.tink = tink;
    }
}

// Stand-in for Tink's HmacParameters: holds Tink's.
package keys;

import androidx.fragment.app.y0_2;

public final class HmacParameters {
    public final com.google.crypto.tink.mac.HmacParameters tink;

    public HmacParameters(com.google.crypto.tink.mac.HmacParameters tink) {
        this.tink = tink;
    }

    public static y0_2 builder() {
        return new y0_2();
    }
}

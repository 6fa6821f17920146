// Stand-in for the shaded protobuf InvalidProtocolBufferException: carries protobuf-java's.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class c_2 extends IOException {
    public c_2(IOException cause) {
        super(cause.getMessage(), cause);
    }
}

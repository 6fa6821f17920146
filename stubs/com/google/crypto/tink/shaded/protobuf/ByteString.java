// Stand-in for the shaded protobuf ByteString: hands on to protobuf-java's.
package com.google.crypto.tink.shaded.protobuf;

public final class ByteString {
    public final com.google.protobuf.ByteString bytes;

    public ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.size();
    }

    /** A copy of the bytes. */
    public byte[] f() {
        return bytes.toByteArray();
    }
}

// Stand-in for the shaded proto HashType: Tink's com.google.crypto.tink.proto.HashType constants, in its order.
package proto;

public enum HashTypeProto {
    UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224, UNRECOGNIZED
}

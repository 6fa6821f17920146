// Stand-in for the shaded protobuf ExtensionRegistryLite: hands on to protobuf-java's.
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

public final class o_2 {
    public final ExtensionRegistryLite registry;

    o_2(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** The empty registry. */
    public static o_2 a() {
        return new o_2(ExtensionRegistryLite.getEmptyRegistry());
    }
}

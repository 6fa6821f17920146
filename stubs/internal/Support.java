// Stand-in for a bundled library's shared helper: Tink's failures, and a function over track groups.
package internal;

import java.security.GeneralSecurityException;

import mapping.Mapper;

public final class Support implements Mapper {
    public final int kind;

    public Support(int kind) {
        this.kind = kind;
    }

    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }

    public static void failWith(String message, Object value) throws GeneralSecurityException {
        throw new GeneralSecurityException(message + value);
    }

    /** Passes the track group on unchanged. */
    @Override
    public Object apply(Object group) {
        return group;
    }
}

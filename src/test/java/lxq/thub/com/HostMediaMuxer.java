/*
 * Records, per native muxer handle, whether any sample was written, and makes nativeStop throw
 * IllegalStateException for a handle that wrote none, so a muxer stopped without samples fails
 * under test; both methods then pass the call on to Robolectric's shadow.
 */
package lxq.thub.com;

import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;

/**
 * The host's MediaMuxer: as on a device, a muxer that was given no sample fails to stop, where
 * Robolectric's shadow closes an empty file.
 */
@Implements(MediaMuxer.class)
public class HostMediaMuxer extends ShadowMediaMuxer {
    /**
     * Handles that have written at least one sample since their last stop; static because the
     * native methods are static and receive only the handle.
     */
    private static final Set<Long> written = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void nativeWriteSampleData(long nativeObject, int trackIndex, ByteBuffer byteBuf,
            int offset, int size, long presentationTimeUs, int flags) {
        written.add(nativeObject);
        ShadowMediaMuxer.nativeWriteSampleData(nativeObject, trackIndex, byteBuf, offset, size, presentationTimeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long nativeObject) {
        // remove both tests and clears the mark, so a second stop of the same handle throws as
        // well, and a failing stop never reaches the shadow's nativeStop.
        if (!written.remove(nativeObject)) {
            throw new IllegalStateException("Failed to stop the muxer");
        }
        ShadowMediaMuxer.nativeStop(nativeObject);
    }
}

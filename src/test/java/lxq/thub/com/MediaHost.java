/*
 * Registers a byte array with Robolectric's ShadowMediaExtractor as the one audio track of a path,
 * which is also what lets HostMediaExtractor open that path.
 */
package lxq.thub.com;

import android.media.MediaFormat;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media framework, for the tests and the start command: Robolectric's MediaExtractor
 * serves only the tracks registered here, and its MediaCodec passes bytes through unchanged, so
 * PCM given as an audio/raw track decodes to itself.
 */
public final class MediaHost {

    /** Serves samples as a track (mime, sample rate, channel count) of the file at path. */
    public static void serveTrack(String path, String mime, int sampleRate, int channels, byte[] samples) {
        // The format carries only mime, sample rate and channel count, keyed by the same
        // DataSource that HostMediaExtractor looks up.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat(mime, sampleRate, channels), samples);
    }
}

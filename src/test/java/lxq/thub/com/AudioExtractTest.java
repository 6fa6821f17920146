/*
 * Drives the audio_extract channel with host shadows of MediaExtractor and MediaMuxer. The first
 * AAC audio track is copied into the output file, and missing parent folders are created. Other
 * audio types, missing audio, empty tracks and sources that can't be opened are reported in a
 * success reply's errorMessage, and on failure the output file is removed. Argument checks,
 * cancelExtract and unknown methods are covered too.
 */
package lxq.thub.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import app.filereader.AudioExtractor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostMediaExtractor.class, HostMediaMuxer.class})
public class AudioExtractTest {
    private static final String CHANNEL = "lxq.thub.com/audio_extract";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Registers a source file with one track of each MIME type, 64 sample bytes each. */
    private String source(String name, String... mimes) {
        String path = new File(tmp.getRoot(), name).getPath();
        for (String mime : mimes) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[64]);
        }
        return path;
    }

    private static Object[] extract(DartSide dart, String source, File out) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("sourcePath", source);
        args.put("outputPath", out.getPath());
        return dart.call(CHANNEL, "extractAudio", args);
    }

    // Extraction always replies success; a failure shows only in errorMessage, with an empty
    // audioMimeType when no audio track was used.
    private static Object[] reply(File out, String mime, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("outputPath", out.getPath());
        map.put("audioMimeType", mime);
        map.put("errorMessage", message);
        return new Object[]{"success", map};
    }

    @Test
    public void extractAudioCopiesTheFirstAacTrackIntoNewFolders() throws Exception {
        // The tracks are added in order: video, then AAC, then audio/mpeg. Only the AAC track is
        // copied, and the later mpeg track is ignored.
        String path = source("video.mp4", "video/avc");
        byte[] samples = new byte[10_000];
        new Random(4).nextBytes(samples);
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        // Read in 4096-byte pieces (the floor over this size), so the samples come in three reads.
        aac.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), aac, samples);
        source("video.mp4", "audio/mpeg");
        // Neither parent folder exists before the call.
        File out = new File(tmp.getRoot(), "a/b/audio.m4a");

        assertArrayEquals(reply(out, "audio/mp4a-latm", null), extract(new DartSide(), path, out));
        // The output file must hold exactly the sample bytes.
        assertArrayEquals(samples, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void extractAudioReportsOtherTypesMissingAudioEmptyTracksAndUnopenableSources() throws Exception {
        DartSide dart = new DartSide();
        File out = new File(tmp.getRoot(), "audio.m4a");

        // A non-AAC audio track reports its own MIME type, and no output file is created.
        assertArrayEquals(reply(out, "audio/mpeg", "当前仅支持提取 AAC 音轨视频"),
                extract(dart, source("mp3.mp4", "video/avc", "audio/mpeg"), out));
        assertFalse(out.exists());

        assertArrayEquals(reply(out, "", "未找到可提取的音频轨"), extract(dart, source("mute.mp4", "video/avc"), out));

        String empty = new File(tmp.getRoot(), "empty.mp4").getPath();
        // A track with no samples makes stopping the muxer fail; the message is passed through and
        // the partial file is removed.
        MediaHost.serveTrack(empty, "audio/mp4a-latm", 44100, 2, new byte[0]);
        assertArrayEquals(reply(out, "", "Failed to stop the muxer"), extract(dart, empty, out));
        assertFalse(out.exists());

        // An output file that already exists is deleted when the source can't be opened.
        Files.write(out.toPath(), new byte[]{1});
        String missing = new File(tmp.getRoot(), "missing.mp4").getPath();
        assertArrayEquals(reply(out, "", "Failed to instantiate extractor: " + missing), extract(dart, missing, out));
        assertFalse(out.exists());
    }

    @Test
    public void channelRejectsBlankPathsCancelsAndAnswersNotImplemented() throws Exception {
        DartSide dart = new DartSide();
        // The extractor is first in the plugin list.
        AudioExtractor plugin = (AudioExtractor) dart.controller.get().disposables.plugins.get(0);
        Object[] ok = {"success", null};

        Map<String, Object> args = new HashMap<>();
        args.put("sourcePath", " ");
        args.put("outputPath", "out.m4a");
        // A blank source path or a missing outputPath gives invalid_args, and no job is started.
        assertEquals("invalid_args", dart.call(CHANNEL, "extractAudio", args)[1]);
        args.remove("outputPath");
        args.put("sourcePath", "video.mp4");
        assertEquals("invalid_args", dart.call(CHANNEL, "extractAudio", args)[1]);
        assertNull(plugin.extractJob);

        assertArrayEquals(ok, dart.call(CHANNEL, "cancelExtract", null));
        // A bare Job set from the outside shows that cancelExtract cancels whatever job is stored
        // and then clears the field.
        Job job = JobKt.Job(null);
        plugin.extractJob = job;
        assertArrayEquals(ok, dart.call(CHANNEL, "cancelExtract", null));
        assertTrue(job.isCancelled());
        assertNull(plugin.extractJob);

        assertArrayEquals(new Object[]{"notImplemented"}, dart.call(CHANNEL, "extract", null));
    }
}

/*
 * Drives the audio_convert channel through DartSide: a generated tone is converted to WAV, MP3 and
 * AAC, every error code is checked, progress events are read on a separate channel, and a running
 * job is cancelled by destroying the activity. MediaHost.serveTrack registers a path whose
 * decoding yields the given PCM, so the expected output can be computed. Every test gets a new
 * DartSide, so the app state is fresh each time.
 */
package lxq.thub.com;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodReply;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class AudioConvertTest {
    private static final String CHANNEL = "lxq.thub.com/audio_convert";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test starts its own app.
     */
    private final DartSide dart = new DartSide();

    /** A new file served as one second of a 440 Hz tone, 16-bit stereo PCM at 44100 Hz. */
    private String toneFile() throws Exception {
        // 44100 frames of 2 channels at 2 bytes give 176400 bytes; the right channel holds the
        // negated left sample.
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            pcm.putShort(sample).putShort((short) -sample);
        }
        File file = folder.newFile();
        Files.write(file.toPath(), pcm.array());
        MediaHost.serveTrack(file.getPath(), "audio/raw", 44100, 2, pcm.array());
        return file.getPath();
    }

    private static Map<String, Object> args(String sourcePath, String targetFormat) {
        Map<String, Object> args = new HashMap<>();
        args.put("sourcePath", sourcePath);
        args.put("targetFormat", targetFormat);
        return args;
    }

    private Object[] convert(String sourcePath, String targetFormat) throws Exception {
        return dart.call(CHANNEL, "convertAudio", args(sourcePath, targetFormat));
    }

    private byte[] output(String sourcePath, String targetFormat) throws Exception {
        Object[] reply = convert(sourcePath, targetFormat);
        assertEquals("success", reply[0]);
        // A success reply carries a map whose outputPath names the written file.
        return Files.readAllBytes(Paths.get((String) ((Map) reply[1]).get("outputPath")));
    }

    @Test
    public void convertsTheDecodedTrackToWavMp3AndAac() throws Exception {
        String source = toneFile();
        byte[] pcm = Files.readAllBytes(Paths.get(source));
        // The expected file is a 44-byte header followed by the PCM unchanged. The RIFF size is 36
        // plus the data length, the fmt chunk is 16 bytes with format 1, 2 channels, 44100 Hz, a
        // byte rate of 176400 (44100 × 4), a block align of 4 and 16 bits.
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(US_ASCII)).putInt(36 + pcm.length).put("WAVEfmt ".getBytes(US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(44100).putInt(176400)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes(US_ASCII)).putInt(pcm.length).put(pcm);
        assertArrayEquals(wav.array(), output(source, "wav"));

        // The format name is matched case-insensitively.
        byte[] mp3 = output(source, "MP3");
        // The first 11 bits must all be set, which is the MPEG audio frame sync.
        assertEquals(0xFFE0, ((mp3[0] & 0xFF) << 8 | mp3[1] & 0xFF) & 0xFFE0);
        // 128 kbps is 16000 bytes for the one second, plus LAME's padding and tag frames.
        assertEquals(16000, mp3.length, 2000);

        assertTrue(output(source, "aac").length > 0);
    }

    @Test
    public void errorsCarryTheCodesTheCodeGivesAndLeaveNoTempDirectory() throws Exception {
        String source = toneFile();
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // Counts the existing temporary directories with this prefix, so the test measures only
        // the ones it leaves behind.
        int tempDirs = tmp.list((dir, name) -> name.startsWith("audio_convert_")).length;
        // reply[1] is the error code: a blank source path or a null format both give invalid_args.
        assertEquals("invalid_args", convert(" ", "wav")[1]);
        assertEquals("invalid_args", convert(source, null)[1]);
        assertEquals("source_not_found", convert(source + ".gone", "wav")[1]);
        // An empty file has no audio track, so the reply is decode_failed with a fixed message and
        // null details.
        assertArrayEquals(new Object[]{"error", "decode_failed", "未找到音频轨道，请确认文件包含音频数据", null},
                convert(folder.newFile().getPath(), "wav"));
        assertEquals("unsupported_format", convert(source, "ogg")[1]);
        // The reply comes before the job's last step, its cleanup.
        for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline
                && tmp.list((dir, name) -> name.startsWith("audio_convert_")).length > tempDirs; ) {
            Thread.sleep(5);
        }
        assertEquals(tempDirs, tmp.list((dir, name) -> name.startsWith("audio_convert_")).length);
        // cancelConvert succeeds even with no job running; unknown methods get notImplemented.
        assertArrayEquals(new Object[]{"success", null}, dart.call(CHANNEL, "cancelConvert", null));
        assertArrayEquals(new Object[]{"notImplemented"}, dart.call(CHANNEL, "pause", null));
    }

    @Test
    public void progressRisesInTruncatedHundredthsFrom005To095EachRun() throws Exception {
        String source = toneFile();
        dart.listen("lxq.thub.com/audio_convert_progress");
        output(source, "wav");
        // 176400 PCM bytes copied in reads of 65536: 0.30 + 0.60 × 0.372, 0.743 and 1 (0.8999… in doubles).
        assertEquals(Arrays.asList(0.05, 0.3, 0.52, 0.74, 0.89, 0.95), dart.events);
        dart.events.clear();
        // The next run starts again at 0.05; encoding maps to 0.30 + 0.55 × the part read.
        output(source, "mp3");
        // After encoding, 0.9 is reported as its own step before the closing 0.95.
        assertEquals(Arrays.asList(0.05, 0.3, 0.5, 0.7, 0.85, 0.9, 0.95), dart.events);
        // Once the Dart side stops listening, no progress reaches it.
        dart.events.clear();
        // Cancelling the progress stream stops events, while the conversion still succeeds.
        dart.messenger.cancel("lxq.thub.com/audio_convert_progress", null);
        output(source, "wav");
        assertEquals(Arrays.asList(), dart.events);
    }

    @Test
    public void destroyingTheActivityDetachesTheChannelAndCancelsTheRunningJob() throws Exception {
        // decoding signals that the job is inside the decoder; release lets the decoder go on only
        // after the destroy.
        CountDownLatch decoding = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The host's decoder holds the job in decoding until the activity is destroyed.
        ShadowMediaCodec.addDecoder("audio/x-held", new ShadowMediaCodec.CodecConfig(512, 512, (in, out) -> {
            decoding.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            out.put(in);
        }));
        File source = folder.newFile();
        MediaHost.serveTrack(source.getPath(), "audio/x-held", 44100, 2, new byte[4096]);
        // The convert plugin is second in the plugin list; convertJob is read once decoding has
        // started, so it is the running job.
        AudioConvertMethodChannel plugin = (AudioConvertMethodChannel) dart.controller.get().disposables.plugins.get(1);
        MethodReply reply = dart.messenger.invokeMethod(CHANNEL, "convertAudio", args(source.getPath(), "wav"));
        assertTrue(decoding.await(60, TimeUnit.SECONDS));
        Job job = plugin.convertJob;

        dart.controller.destroy();
        release.countDown();
        // After destroy the channel has no handler, and the job is cancelled even though its
        // decoder was released.
        assertNull(dart.call(CHANNEL, "cancelConvert", null));
        assertTrue(job.isCancelled());
        // Waits for the job to end, then runs the main looper so any posted reply would arrive;
        // the reply stays null because a cancelled job never answers.
        while (!job.isCompleted()) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply.reply);
    }
}

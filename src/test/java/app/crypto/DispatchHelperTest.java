/*
 * Robolectric tests of DispatchHelper, whose constructor id selects its behaviour: creating
 * extractors, mapping tracks, testing focus, acting on audio sink callbacks through invoke, and
 * static throw helpers. Audio events are observed by capturing the tasks that the renderer's
 * EventDispatcher posts to a Handler subclass instead of running them.
 */
package app.crypto;

import static app.crypto.DispatchHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.AudioConfiguration;
import audio.AudioOutput;
import audio.AudioRenderer;
import audio.AudioSink;
import audio.DispatchTask;
import audio.ReleaseEvent;
import audio.SinkCallback;
import audio.StreamCallback;
import audio.TrackConfig;
import events.EventDispatcher;
import extractor.Extractor;
import period.PreparedPeriod;
import period.TrackGroupArray;
import selection.TrackSelector;
import shared.Holder;
import tracks.TrackEntry;

@RunWith(RobolectricTestRunner.class)
public class DispatchHelperTest {
    /**
     * Handler.post ends in sendMessageAtTime, so overriding it captures each posted callback as a
     * DispatchTask; the message is never delivered.
     */
    static final class Posted extends Handler {
        final List<DispatchTask> tasks = new ArrayList<>();

        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            return tasks.add((DispatchTask) message.getCallback());
        }
    }

    @Test
    public void extractorsMappingAndFocus() {
        String[] names = {"container.Container", "frame.Frame", "fallback.Fallback", "stream.AudioStream",
                "stream.ChunkStream", "stream.FlaggedStream", "stream.PacketStream", "stream.MultiplexedStream"};
        // Ids 10 to 17 each create a single extractor; length and class name are joined into one
        // string, so "1" plus the expected name checks both at once.
        for (int i = 0; i < names.length; i++) {
            Extractor[] extractors = new DispatchHelper(10 + i).createExtractors();
            assertEquals(1 + names[i] + "Extractor", extractors.length + extractors[0].getClass().getName());
        }
        DispatchHelper helper = new DispatchHelper(17);
        // Each call returns fresh instances.
        assertNotSame(helper.createExtractors()[0], helper.createExtractors()[0]);

        // Id 9 maps a TrackEntry to a one-item list, and id 0 returns a prepared period's track
        // groups.
        assertEquals(List.of("v"), new DispatchHelper(9).apply(new TrackEntry("v")));
        PreparedPeriod period = new PreparedPeriod();
        period.trackGroups = new TrackGroupArray(List.of("g1", "g2"));
        period.prepared = true;
        assertEquals(List.of("g1", "g2"), new DispatchHelper(0).apply(period));

        View view = new View(RuntimeEnvironment.getApplication());
        // False until the view is focusable in touch mode and takes focus, since requestFocus
        // fails on a non-focusable view.
        assertFalse(helper.test(view));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        assertTrue(helper.test(view));
    }

    @Test
    public void audioSinkEventsActOnTheSink() {
        Posted handler = new Posted();
        AudioRenderer renderer = new AudioRenderer();
        renderer.eventDispatcher = new EventDispatcher(handler);
        int[] wakeups = {0};
        renderer.wakeupListener = () -> wakeups[0]++;
        AudioSink sink = new AudioSink();
        sink.listener = new Holder(0, renderer);
        AudioConfiguration configuration = sink.configuration = new AudioConfiguration();
        // Frame size 4 matches 16-bit stereo: 35280 bytes / 4 = 8820 frames, and 8820 / 44100 Hz =
        // 200 ms, the duration the first task carries.
        configuration.frameSize = 4;
        configuration.trackConfig = new TrackConfig();
        configuration.trackConfig.bufferSize = 35280;
        sink.output = new AudioOutput();
        sink.output.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 35280, AudioTrack.MODE_STREAM);
        // The fixed Robolectric clock makes elapsedSinceLastFeedMs exactly 30.
        sink.lastFeedElapsedRealtimeMs = SystemClock.elapsedRealtime() - 30;
        StreamCallback current = sink.streamCallback = new StreamCallback();
        current.sink = sink;
        current.source = sink.output;
        // Not the sink's current streamCallback, so the ids below ignore it.
        StreamCallback stale = new StreamCallback();
        stale.sink = sink;

        // Id 4 posts a task for the current callback only; the stale one posts nothing, which is
        // why three tasks are captured in all.
        new DispatchHelper(4).invoke(current);
        new DispatchHelper(4).invoke(stale);
        // A negative frame size yields the fixed duration asserted for the second task instead of
        // a computed one.
        configuration.frameSize = -1;
        new DispatchHelper(4).invoke(current);
        // The counter is static and shared with other tests, so only its change is checked.
        int pending = AudioSink.pendingReleaseCount.get();
        // Id 5 lowers the count by one and posts a ReleaseEvent.
        new DispatchHelper(5).invoke(current);
        assertEquals(pending - 1, AudioSink.pendingReleaseCount.get());
        assertEquals(3, handler.tasks.size());
        DispatchTask task = handler.tasks.get(0);
        assertEquals(List.of(35280L, 200L, 30L), List.of(task.bufferSize, task.durationMs, task.elapsedSinceLastFeedMs));
        assertEquals(-9223372036854775807L, handler.tasks.get(1).durationMs);
        assertTrue(handler.tasks.get(2).event instanceof ReleaseEvent);

        // Id 6 calls the wakeup listener only when wakeupEnabled is set, hence a single wakeup.
        new DispatchHelper(6).invoke(current);
        sink.wakeupEnabled = true;
        new DispatchHelper(6).invoke(current);
        assertEquals(1, wakeups[0]);
        // Id 7 sets dataRequested only for the current callback.
        new DispatchHelper(7).invoke(stale);
        assertFalse(sink.dataRequested);
        new DispatchHelper(7).invoke(current);
        assertTrue(sink.dataRequested);

        // The default reaches the selector's parameters.
        SinkCallback callback = new SinkCallback();
        callback.sink = sink;
        renderer.capabilitiesListener = new TrackSelector();
        assertThrows(NullPointerException.class, () -> new DispatchHelper(0).invoke(callback));
    }

    /**
     * Checks both the exception type and its exact message.
     */
    private static void fails(Class<? extends Throwable> type, String message, ThrowingRunnable run) {
        assertEquals(message, assertThrows(type, run).getMessage());
    }

    @Test
    public void throwHelpersThrowTheirExceptions() {
        assertThrows(NoSuchElementException.class, DispatchHelper::throwNoSuchElement);
        fails(IllegalArgumentException.class, "7", () -> throwIllegalArgument(7));
        // A plain checked Exception is thrown, and its exact class is compared.
        assertEquals(Exception.class, assertThrows(Exception.class, () -> throwUnchecked("m")).getClass());
        // Prefix and value are concatenated: "size=" + 42.
        fails(IllegalArgumentException.class, "size=42", () -> throwIllegalArgumentWithValue("size=", 42));
        fails(FileNotFoundException.class, "no f", () -> throwFileNotFound("no ", "f"));
        fails(AssertionError.class, "a", () -> throwAssertion("a"));
        fails(IndexOutOfBoundsException.class, "i", () -> throwIndexOutOfBounds("i"));
        fails(IllegalArgumentException.class, "x", () -> throwIllegalArgumentMessage("x"));
        fails(IllegalStateException.class, "s", () -> throwIllegalState("s"));
    }
}

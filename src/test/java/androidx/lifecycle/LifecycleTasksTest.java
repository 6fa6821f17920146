/*
 * Robolectric tests that drive many small tasks through TaskRunnable, whose integer id picks what
 * the task does to the target object it is given, and then check the target's fields or the
 * Android shadows for the effect. Most tests set a target's public fields directly, run one or
 * more ids on it, and idle the main looper when the task posts work there. A shared log list
 * collects what callbacks, sinks and observers report, so assertions on it depend on the order of
 * earlier steps in the same test. The last two tests exercise CallbackInfo's reflective dispatch
 * of observer methods.
 */
package androidx.lifecycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import emoji.MetadataRepo;

import io.flutter.plugin.common.MethodReply;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.function.IntConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import audio.AudioReceiver;
import audio.AudioSink;
import audio.RegisteredReceiver;
import audio.StreamCallback;
import bandwidth.BandwidthEstimator;
import bandwidth.EstimatorListener;
import bandwidth.SampleWindow;
import calls.CallHandler;
import connectivity.NetworkStateTask;
import dispatch.TaskDispatcher;
import emoji.FontLoader;
import emojicallback.LoadCallback;
import events.EventEmitter;
import events.MethodResult;
import frames.FrameScheduler;
import media.Controller;
import media.Counter;
import media.Refresher;
import output.AudioOutput;
import output.OutputState;
import pending.ActionRunner;
import pending.PendingAction;
import player.PlayerCore;
import player.PlayerError;
import player.PlayerHost;
import player.PlayerMessage;
import providers.ProviderConfig;
import queue.QueuedTask;
import serial.SerialQueue;
import streaming.AudioStreamer;
import sync.CountdownGate;
import toasts.ToastHolder;
import util.ListenerGroup;
import util.LoopHandler;
import util.NetworkTypeUpdate;
import util.SessionState;
import views.ViewUpdater;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTasksTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test, since JUnit makes a new instance per test method; indexes used in
     * assertions count every entry added earlier in the same test.
     */
    final List<Object> log = new ArrayList<>();

    /**
     * Runs synchronously on the calling thread, so any exception from the task reaches the test
     * directly, as the failure test relies on.
     */
    static void run(int id, Object target) {
        new TaskRunnable(id, target).run();
    }

    /**
     * Runs everything queued on the paused main looper; tasks that post to a Handler show no
     * effect until this is called.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records a success as the event itself and a failure as a two-element list of code and
     * message, dropping details.
     */
    EventEmitter sink() {
        return new EventEmitter() {
            public void emit(Object event) {
                log.add(event);
            }

            public void fail(String code, String message, Object details) {
                log.add(List.of(code, message));
            }
        };
    }

    @Test
    public void pauseIsSentWhileNothingIsResumedAndStopOnlyAfterAPause() {
        // With nothing resumed, one run sends ON_PAUSE then ON_STOP and marks the stop as sent.
        ProcessLifecycleOwner idle = new ProcessLifecycleOwner();
        run(0, idle);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), idle.registry.handledEvents);
        assertTrue(idle.stopSent);

        ProcessLifecycleOwner resumed = new ProcessLifecycleOwner();
        // A resumed count of 1 makes the first run below dispatch nothing.
        resumed.resumedCount = 1;
        run(0, resumed);
        // Marking the pause as already sent makes the next run send only ON_STOP, even though
        // resumedCount is still 1.
        resumed.pauseSent = true;
        run(0, resumed);
        assertEquals(List.of(Lifecycle.Event.ON_STOP), resumed.registry.handledEvents);
    }

    @Test
    public void smallTasksDoWhatTheirCaseSays() throws Exception {
        // Ids 1 and 11 both end in a notImplemented reply.
        MethodReply reply = new MethodReply();
        run(1, new MethodResult(reply));
        assertEquals("notImplemented", reply.reply[0]);
        // Cleared so the second check cannot pass on the first reply.
        reply.reply = null;
        run(11, new CallHandler(new MethodResult(reply)));
        assertEquals("notImplemented", reply.reply[0]);
        run(3, new ActionRunner(() -> log.add("action")));
        assertEquals(List.of("action"), log);

        var host = new PlayerHost();
        host.player = new PlayerCore(app, null);
        var receiver = new AudioReceiver(host);
        // Id 5 follows the registration flag: while inactive it sets playWhenReady, once active it
        // clears it.
        run(5, receiver);
        assertTrue(host.player.playWhenReady);
        receiver.registration.active = true;
        run(5, receiver);
        assertFalse(host.player.playWhenReady);
        // Registered first, so the empty shadow list proves that id 4 unregistered it.
        app.registerReceiver(receiver, new IntentFilter("noisy"));
        run(4, new RegisteredReceiver(app, receiver));
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());

        var controller = new Controller();
        // Afterwards scheduling throws IllegalStateException, which java.util.Timer does once
        // cancelled.
        run(7, controller);
        assertThrows(IllegalStateException.class, () -> controller.timer.schedule((TimerTask) null, 1L));
        var counter = new Counter();
        // One run of id 8 leaves a fresh counter's pending at -1.
        run(8, counter);
        assertEquals(-1, counter.pending);

        var view = new View(app);
        // A 1x1 layout gives the view real bounds before invalidation and layout requests are
        // checked.
        view.layout(0, 0, 1, 1);
        run(9, new Refresher(view));
        assertTrue(shadowOf(view).wasInvalidated());
        // Id 22 requests a new layout, while id 9 above invalidates.
        run(22, new ViewUpdater(view));
        assertTrue(view.isLayoutRequested());
        io.flutter.plugin.platform.PlatformViewFlag platformFlag = new io.flutter.plugin.platform.PlatformViewFlag();
        run(10, platformFlag);
        assertFalse(platformFlag.value);

        List<Integer> events = new ArrayList<>();
        host.reporter.listeners.listeners.add((IntConsumer) events::add);
        // The host-and-int form with 0 emits nothing, while id 16 on the reporter emits 17 then 25
        // to the listener.
        new TaskRunnable(host, 0).run();
        assertEquals(List.of(), events);
        run(16, host.reporter);
        assertEquals(List.of(17, 25), events);
        // Id 18 walks the group's listeners; this callback's release lowers the static
        // AudioSink.pendingReleaseCount by one.
        var release = new StreamCallback();
        release.sink = new AudioSink();
        var group = new ListenerGroup();
        group.listeners.add(release);
        run(18, group);
        assertEquals(-1, AudioSink.pendingReleaseCount.get());
        var message = new PlayerMessage((type, payload) -> log.add(payload), 7, "delivered");
        // Passing a message with the host delivers its payload to the target and marks it
        // processed.
        new TaskRunnable(host, message).run();
        assertTrue(message.processed);
        // The payload sits at index 1 because "action" was logged first.
        assertEquals("delivered", log.get(1));

        // The shadow reports Wi-Fi for the active network, which id 17 turns into one emitted
        // event, the list ["wifi"].
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // Cleared so that event is the only entry.
        log.clear();
        run(17, new NetworkStateTask(sink(), connectivity));
        assertEquals(List.of(List.of("wifi")), log);

        var output = new AudioOutput();
        // With idleDuration at 300000, id 19 marks the holder's OutputState expired and resets
        // idleDuration to 0.
        output.idleDuration = 300000L;
        run(19, output);
        assertTrue(((OutputState) output.holder.state).expired);
        assertEquals(0L, output.idleDuration);

        var toasts = new ToastHolder();
        // With no toast set, id 23 does nothing and does not throw; the second run shows the
        // toast, giving exactly one shown toast.
        run(23, toasts);
        toasts.toast = Toast.makeText(app, "shown", Toast.LENGTH_SHORT);
        run(23, toasts);
        assertEquals(1, ShadowToast.shownToastCount());

        var thread = new HandlerThread("worker");
        thread.start();
        // Id 99 quits the started thread; join waits at most five seconds for it to end.
        run(99, thread);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void pendingActionRunsOnce() {
        var pending = new PendingAction();
        pending.action = () -> log.add("ran");
        // The second run does nothing, so "ran" is logged once.
        run(2, pending);
        run(2, pending);
        assertEquals(List.of("ran"), log);
    }

    @Test
    public void networkTypeChangeResetsTheEstimateAndItsSampleWindow() {
        // Set in lowercase; the estimator reports it uppercased as DE.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        var estimator = new BandwidthEstimator(app);
        // Initial estimate for network type 2, which the first update adopts.
        estimator.initialEstimates.put(2, 5_000_000L);
        estimator.activeStreams = 1;
        // Robolectric's clock does not advance on its own, so the open sample has run exactly 50
        // ms when the update arrives.
        estimator.sampleStart = SystemClock.elapsedRealtime() - 50;
        estimator.sampleBytes = 1000;
        estimator.totalBytes = 9000;
        estimator.totalElapsed = 900;
        SampleWindow window = estimator.slidingWindow;
        // Non-default window state, so the reset is visible.
        window.entries.add("sample");
        window.sortOrder = 1;
        window.nextIndex = 3;
        window.totalWeight = 7;
        var monitor = new NetworkTypeUpdate.Monitor();
        var listener = new EstimatorListener(estimator);
        var update = new NetworkTypeUpdate(listener, monitor);

        monitor.networkType = 2;
        // Switching to type 2 records lastSample as 50 ms, 1000 bytes and the new estimate, zeroes
        // the byte and time totals, and resets the window to sortOrder -1 with no entries.
        run(6, update);
        assertEquals("DE", estimator.countryCode);
        assertEquals(5_000_000L, estimator.estimate);
        assertArrayEquals(new long[]{50, 1000, 5_000_000L}, estimator.lastSample);
        assertEquals(0, estimator.sampleBytes + estimator.totalBytes + estimator.totalElapsed);
        assertEquals(List.of(-1, 0, 0, 0), List.of(window.sortOrder, window.nextIndex, window.totalWeight, window.entries.size()));

        // A recorded type changes only with resetOnNetworkChange; types 0, 1 and 8 keep the estimate.
        monitor.networkType = 3;
        // Type 3 is ignored while resetOnNetworkChange is false, so the recorded type stays 2.
        run(6, update);
        assertEquals(2, estimator.networkType);
        // With the flag set, type 1 is recorded in place of 2.
        estimator.resetOnNetworkChange = true;
        monitor.networkType = 1;
        run(6, update);
        assertEquals(1, estimator.networkType);
        // The update holds its listener weakly: this use keeps it alive until here.
        assertEquals(5_000_000L, listener.estimator.estimate);
    }

    @Test
    public void taskQueueStopsAtABlocker() {
        var dispatcher = new TaskDispatcher();
        dispatcher.pending.add(new QueuedTask(() -> log.add("first")));
        dispatcher.pending.add(new QueuedTask(() -> dispatcher.blocker = "blocked"));
        var third = new QueuedTask(() -> log.add("third"));
        dispatcher.pending.add(third);
        // Id 12 runs queued tasks in order, removing each, and stops once blocker is set; the
        // second task sets it, so the third stays queued and unrun.
        run(12, dispatcher);
        assertEquals(List.of("first"), log);
        assertEquals(List.of(third), dispatcher.pending);
    }

    @Test
    public void audioSessionIdIsStoredAndPostedOnlyToALiveLooper() throws Exception {
        var live = new SessionState(new LoopHandler(new Handler(Looper.getMainLooper())));
        // Id 13 stores a new positive session id and posts it through the LoopHandler; idling the
        // main looper delivers it.
        run(13, new PlayerCore(app, live));
        idle();
        assertTrue((Integer) live.value > 0);
        assertEquals(live.value, live.delivered);

        // The handler's looper has quit, so posting to it fails and delivered stays null.
        var thread = new HandlerThread("ended");
        thread.start();
        var ended = new Handler(thread.getLooper());
        thread.quit();
        thread.join(5000);
        var endedState = new SessionState(new LoopHandler(ended));
        run(13, new PlayerCore(app, endedState));
        // Each run creates its own id, so the two states differ.
        assertNotEquals(live.value, endedState.value);
        assertNull(endedState.delivered);
    }

    @Test
    public void frameGateBeginsOncePerRequestAndCountdownGateCompletesAtZero() {
        var gate = new FrameScheduler();
        // Without a request, id 20 leaves the gate inactive.
        run(20, gate);
        assertFalse(gate.active);
        gate.requested = true;
        // A request activates the gate and is consumed.
        run(20, gate);
        assertTrue(gate.active && !gate.requested);
        gate.requested = true;
        // A request made while already active is left pending rather than beginning again.
        run(20, gate);
        assertTrue(gate.requested);

        var countdown = new CountdownGate(2);
        // Trace for CountdownGate(2): 2 to 1 leaves it closed, 1 to 0 releases it, and the third
        // run cannot push remaining below 0.
        run(24, countdown);
        assertFalse(countdown.released);
        run(24, countdown);
        run(24, countdown);
        assertTrue(countdown.released);
        assertEquals(0, countdown.remaining);
        var spent = new CountdownGate(0);
        // Counting down a gate already at 0 records an IllegalStateException in failure instead of
        // throwing or releasing.
        run(24, spent);
        assertFalse(spent.released);
        assertTrue(spent.failure instanceof IllegalStateException);
    }

    @Test
    public void emojiFontLoadReportsSuccessOrFailureToItsCallback() throws Exception {
        File font = File.createTempFile("emoji", ".ttf");
        // Three known bytes let the test compare the loaded metadata with the file's content.
        Files.write(font.toPath(), new byte[]{1, 2, 3});
        var callback = new LoadCallback() {
            public void onLoaded(MetadataRepo metadata) {
                log.add(metadata);
            }

            public void onFailed(Throwable failure) {
                log.add(failure.getMessage());
            }
        };
        // A file URI serves as the provider location; id 21 loads it and calls onLoaded with a
        // repo holding a typeface and the raw bytes.
        var loader = new FontLoader(app, new ProviderConfig(Uri.fromFile(font)), callback);
        run(21, loader);
        MetadataRepo loaded = (MetadataRepo) log.get(0);
        assertNotNull(loaded.typeface);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) loaded.metadata);
        // Reporting clears the loader's reference to its callback.
        assertNull(loader.callback);

        // A nonexistent path makes the load fail; the message arrives through onFailed at index 1,
        // after the success entry.
        var missing = new FontLoader(app, new ProviderConfig(Uri.fromFile(new File(font + ".gone"))), callback);
        run(21, missing);
        assertEquals("fetchFonts result is not OK. (1)", log.get(1));
    }

    @Test
    public void microphoneStreamerPostsScaledSamplesWhileRecordingAndReportsMicError() {
        var streamer = new AudioStreamer();
        streamer.eventSink = sink();
        // The fake recorder always writes 16384 and -32767; the first read returns 0 samples and
        // keeps recording on, the second returns 2 and turns it off, ending the loop.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int reads;

            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                samples[0] = 16384;
                samples[1] = -32767;
                streamer.recording = ++reads < 2;
                return reads == 1 ? 0 : 2;
            }
        });
        // Only the two-sample read is posted, each value divided by 32767: 16384/32767 and
        // -32767/32767 = -1.0; idling delivers it to the sink.
        run(25, streamer);
        idle();
        assertEquals(List.of(List.of(16384 / 32767.0, -1.0)), log);

        log.clear();
        streamer.recording = true;
        // With sampleRate -1 the run reports MIC_ERROR through the sink's fail and leaves
        // recording false.
        streamer.sampleRate = -1;
        run(25, streamer);
        assertEquals(List.of("MIC_ERROR", "Error while recording audio"), log.get(0));
        assertFalse(streamer.recording);
    }

    @Test
    public void activityIsRecreatedUnlessFinishing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();
        // Id 26 recreates the activity; the new instance appears only after the main looper is
        // idled.
        run(26, first);
        idle();
        assertNotSame(first, controller.get());

        Activity second = controller.get();
        // A finishing activity is left as it is.
        second.finish();
        run(26, second);
        idle();
        assertSame(second, controller.get());
    }

    @Test
    public void serialQueueRunsOneTaskPerPassAndResubmitsForTheRest() {
        List<Runnable> submitted = new ArrayList<>();
        var serial = new SerialQueue(submitted::add);
        serial.queue.add(() -> log.add("one"));
        serial.queue.add(() -> log.add("two"));
        // While running is true, id 27 does nothing, so no task runs and nothing is submitted.
        serial.running.set(true);
        run(27, serial);
        serial.running.set(false);
        // Not running: it runs one task, hands itself to the executor for the rest, and clears
        // running.
        run(27, serial);
        assertEquals(List.of("one"), log);
        assertFalse(serial.running.get());
        // Running the resubmitted task logs "two"; with the queue then empty, it submits nothing
        // more.
        submitted.remove(0).run();
        assertEquals(List.of("one", "two"), log);
        assertTrue(submitted.isEmpty());
    }

    @Test
    public void failuresLeaveTheirTaskInPlaceOrReachTheCaller() {
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        var pending = new PendingAction();
        pending.action = failing;
        // A throwing action propagates and stays in place, so a later run would try it again.
        assertThrows(IllegalStateException.class, () -> run(2, pending));
        assertSame(failing, pending.action);
        var dispatcher = new TaskDispatcher();
        dispatcher.pending.add(new QueuedTask(failing));
        // Likewise, id 12 leaves the failing QueuedTask in pending.
        assertThrows(IllegalStateException.class, () -> run(12, dispatcher));
        assertEquals(1, dispatcher.pending.size());

        var error = new PlayerError("bad message");
        var message = new PlayerMessage((type, payload) -> {
            throw error;
        }, 1, null);
        // A PlayerError from the target comes back wrapped in IllegalStateException, and the
        // message counts as processed anyway.
        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                () -> new TaskRunnable(new PlayerHost(), message).run());
        assertSame(error, thrown.getCause());
        assertTrue(message.processed);
    }

    /**
     * Shared by Observer.fails and the failure test, which checks that the reported cause is this
     * exact instance.
     */
    final IllegalStateException failure = new IllegalStateException();
    /**
     * Passed as the owner argument and compared by identity in the log.
     */
    final LifecycleOwner owner = new LifecycleOwner() {
    };

    /**
     * Inner, non-static class so its methods can write to log and throw failure; each method's
     * parameters match one MethodReference call type.
     */
    public class Observer {
        public void none() {
            log.add("none");
        }

        public void one(LifecycleOwner owner) {
            log.add(owner);
        }

        public void two(LifecycleOwner owner, Lifecycle.Event event) {
            log.add(event);
        }

        public void fails() {
            throw failure;
        }

        /**
         * Private, so reflective invocation is refused with IllegalAccessException.
         */
        private void hidden() {
        }
    }

    /**
     * Finds the Observer method by name among the declared methods and wraps it with the call
     * type, or returns null when none matches; each call builds a new MethodReference.
     */
    static MethodReference callback(int type, String name) {
        for (var method : Observer.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return new MethodReference(type, method);
            }
        }
        return null;
    }

    @Test
    public void callbacksAreGroupedByEventAndRunLastToFirstWithTheirArguments() {
        // Insertion order is kept, which fixes the order inside each event's list.
        LinkedHashMap<MethodReference, Lifecycle.Event> map = new LinkedHashMap<>();
        MethodReference none = callback(0, "none");
        MethodReference onStop = callback(0, "none");
        // Type 3 matches none of the call types: it is still listed but calls nothing.
        MethodReference unknownType = callback(3, "none");
        map.put(none, Lifecycle.Event.ON_PAUSE);
        map.put(onStop, Lifecycle.Event.ON_STOP);
        map.put(callback(1, "one"), Lifecycle.Event.ON_PAUSE);
        map.put(unknownType, Lifecycle.Event.ON_PAUSE);
        map.put(callback(2, "two"), Lifecycle.Event.ON_PAUSE);
        CallbackInfo callbacks = new CallbackInfo(map);
        assertEquals(List.of(onStop), callbacks.eventToCallbacks.get(Lifecycle.Event.ON_STOP));
        List paused = (List) callbacks.eventToCallbacks.get(Lifecycle.Event.ON_PAUSE);
        assertEquals(List.of(none, unknownType), List.of(paused.get(0), paused.get(2)));

        // Invoked last to first: two logs ON_PAUSE, the type-3 entry does nothing, one logs owner,
        // and none logs "none".
        CallbackInfo.invokeCallbacks(paused, owner, Lifecycle.Event.ON_PAUSE, new Observer());
        // A null list is accepted and invokes nothing.
        CallbackInfo.invokeCallbacks(null, owner, Lifecycle.Event.ON_PAUSE, new Observer());
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, owner, "none"), log);
    }

    @Test
    public void aFailingObserverIsReportedWithItsCauseAndTheRestSkipped() {
        List<MethodReference> list = List.of(callback(0, "none"), callback(0, "fails"), callback(1, "one"));
        // In reverse order, one logs owner and then fails throws; none never runs, so the log
        // holds only owner.
        RuntimeException reported = assertThrows(RuntimeException.class,
                () -> CallbackInfo.invokeCallbacks(list, owner, Lifecycle.Event.ON_STOP, new Observer()));
        assertEquals("Failed to call observer method", reported.getMessage());
        // The cause is the observer's own exception, not the reflection wrapper.
        assertSame(failure, reported.getCause());
        assertEquals(List.of(owner), log);

        // A private method fails with IllegalAccessException as the cause, since accessibility is
        // not forced.
        RuntimeException denied = assertThrows(RuntimeException.class,
                () -> CallbackInfo.invokeCallbacks(List.of(callback(0, "hidden")), owner, Lifecycle.Event.ON_STOP, new Observer()));
        assertEquals(IllegalAccessException.class, denied.getCause().getClass());
    }
}

/*
 * Packs many unrelated small jobs into one Runnable: the constructor stores an id and an object,
 * and run() casts the object to the type that id's case expects and does that job. The same class
 * is posted to handlers and executors for lifecycle events, bandwidth estimation, audio recording,
 * activity recreation, emoji font loading and serial queue draining. Cases share state only
 * through the target object, whose fields they read and write, often under that object's own lock.
 * Some cases create further tasks, such as case 27 resubmitting itself to keep draining its queue,
 * or case 25 posting sample batches to the main thread.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import emoji.MetadataRepo;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.EventReporter;
import audio.AudioManagers;
import audio.AudioReceiver;
import audio.RegisteredReceiver;
import bandwidth.BandwidthEstimator;
import bandwidth.EstimatorListener;
import bandwidth.SampleWindow;
import buffers.BufferLoader;
import calls.CallHandler;
import connectivity.NetworkStateTask;
import dispatch.TaskDispatcher;
import emoji.FontLoader;
import emojicallback.LoadCallback;
import errors.ErrorHandler;
import events.EventEmitter;
import events.MethodResult;
import fonts.FontResult;
import frames.FrameScheduler;
import invokers.EventInvoker;
import app.crypto.DispatchHelper;
import media.Controller;
import media.Counter;
import media.Refresher;
import metadata.MetadataReader;
import network.NetworkDescriber;
import output.AudioOutput;
import output.MainThreadTask;
import output.OutputState;
import pending.ActionRunner;
import pending.PendingAction;
import player.PlayerError;
import player.PlayerCore;
import player.PlayerHost;
import player.PlayerMessage;
import providers.ProviderConfig;
import queue.QueuedTask;
import recreate.RecreateCallbacks;
import recreate.RecreateHelper;
import runtime.Checks;
import serial.SerialQueue;
import streaming.AudioStreamer;
import strings.CountryCodes;
import strings.TraceLabels;
import sync.CountdownGate;
import tasks.PairTask;
import toasts.ToastHolder;
import trace.TraceState;
import typeface.TypefaceHelper;
import util.ListenerGroup;
import util.Logger;
import util.LoopHandler;
import util.NetworkTypeUpdate;
import util.Platform;
import util.SessionState;
import util.ValueChange;
import views.ViewUpdater;

// Runs one of several small tasks: taskId selects the task, target holds its target.
public final class TaskRunnable implements Runnable {
    /**
     * Selects which task run() performs. Ids 0 to 27 each have a case; any other id quits
     * target as a HandlerThread.
     */
    public final int taskId;
    /**
     * Holds the object each case works on, typed only as Object. For ids without a case it must be
     * a HandlerThread.
     */
    public final Object target;


    /**
     * Nothing checks that payload matches the type the case for id casts it to. A mismatch fails
     * with ClassCastException only when run() executes.
     */
    public TaskRunnable(int id, Object payload) {
        this.taskId = id;
        this.target = payload;
    }

    @Override
    public final void run() {
        // Only case 26 uses this, and it assigns it before reading it, so the starting value of 1
        // is never read.
        int useRelaunchMethod = 1;
        // Every listed case ends with return, so the quit() after the switch is reached only for
        // ids outside 0 to 27.
        switch (taskId) {
            case 0: {
                // ON_PAUSE is sent only while resumedCount is zero, and it sets pauseSent. ON_STOP
                // needs startedCount to be zero and pauseSent set, so it can only follow a
                // pause this or an earlier run recorded.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                LifecycleRegistry registry = owner.registry;
                if (owner.resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCount == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    // stopSent is set only after ON_STOP has been handled, so if handling throws,
                    // the flag stays unset.
                    owner.stopSent = true;
                }
                return;
            }
            case 1: {
                ((MethodResult) target).notImplemented();
                return;
            }
            case 2: {
                PendingAction holder = (PendingAction) target;
                // The action is cleared only after it returns. If it throws, it stays set and runs
                // again on the next run.
                Runnable action = holder.action;
                if (action != null) {
                    action.run();
                    holder.action = null;
                }
                return;
            }
            case 3: {
                ActionRunner.execute((ActionRunner) target);
                return;
            }
            case 4: {
                RegisteredReceiver registration = (RegisteredReceiver) target;
                // The receiver is unregistered from the same context stored with it. The platform
                // throws IllegalArgumentException for a receiver not registered there.
                registration.context.unregisterReceiver(registration.receiver);
                return;
            }
            case 5: {
                AudioReceiver receiver = (AudioReceiver) target;
                // While registration.active is unset, the run does nothing.
                if (receiver.registration.active) {
                    receiver.listener.player.updatePlayback(3, false);
                }
                return;
            }
            case 6: {
                NetworkTypeUpdate update = (NetworkTypeUpdate) target;
                // The listener is read through get(), so a cleared reference makes the whole
                // update a no-op.
                EstimatorListener listener = (EstimatorListener) update.listenerRef.get();
                if (listener != null) {
                    int networkType = update.monitor.getNetworkType();
                    BandwidthEstimator estimator = listener.estimator;
                    // The type, country code, estimate, counters and window all change under the
                    // estimator's monitor, so other code that locks the same estimator sees the
                    // update whole.
                    synchronized (estimator) {
                        int currentType = estimator.networkType;
                        // The estimate is reset only when no type was recorded yet or
                        // resetOnNetworkChange is on. The type must also have changed, or no
                        // country code is known yet.
                        if ((currentType == 0 || estimator.resetOnNetworkChange)
                                && (currentType != networkType || estimator.countryCode == null)) {
                            // For example, with currentType 2 and resetOnNetworkChange off, a new
                            // type 3 is ignored. With currentType 0, type 3 is stored and, since 3
                            // is not 0, 1 or 8, the reset below runs.
                            estimator.networkType = networkType;
                            // Types 0, 1 and 8 store the new type but keep the current estimate,
                            // samples and window.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                // The country code is looked up once and kept. Later network
                                // changes reuse it until it is null again.
                                if (estimator.countryCode == null) {
                                    Context context = estimator.context;
                                    String unused = Platform.name;
                                    String countryCode;
                                    TelephonyManager telephony;
                                    String networkCountryIso;
                                    // The network country from the telephony service is preferred.
                                    // With no context, no service or an empty value, the default
                                    // locale's country is used.
                                    if (context != null
                                            && (telephony = (TelephonyManager) context.getSystemService("phone")) != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephony.getNetworkCountryIso())) {
                                        // Both branches go through CountryCodes.normalize, so the
                                        // telephony value and the locale value are treated the
                                        // same way before being stored.
                                        countryCode = CountryCodes.normalize(networkCountryIso);
                                    } else {
                                        countryCode = CountryCodes.normalize(Locale.getDefault().getCountry());
                                    }
                                    estimator.countryCode = countryCode;
                                }
                                // The new estimate is assigned first, so the sample flushed below
                                // is reported together with the estimate for the new type.
                                estimator.estimate = estimator.initialEstimate(networkType);
                                Objects.requireNonNull(estimator.clock);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // The pending sample is flushed before the counters reset. Its
                                // elapsed time counts only while a stream is active and is 0
                                // otherwise.
                                estimator.reportSample(
                                        estimator.activeStreams > 0 ? (int) (elapsedRealtime - estimator.sampleStart) : 0,
                                        estimator.sampleBytes, estimator.estimate);
                                // The next sample starts at this moment with no bytes counted, and
                                // the running totals start again from zero.
                                estimator.sampleStart = elapsedRealtime;
                                estimator.sampleBytes = 0L;
                                estimator.totalBytes = 0L;
                                estimator.totalElapsed = 0L;
                                // The sliding window is emptied with the counters, so samples from
                                // the previous network don't weigh on the new estimate.
                                SampleWindow sampleWindow = estimator.slidingWindow;
                                sampleWindow.entries.clear();
                                sampleWindow.sortOrder = -1;
                                sampleWindow.nextIndex = 0;
                                sampleWindow.totalWeight = 0;
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                ((Controller) target).timer.cancel();
                return;
            }
            case 8: {
                ((Counter) target).pending--;
                return;
            }
            case 9: {
                Refresher.refresh((Refresher) target);
                return;
            }
            case 10: {
                ((io.flutter.plugin.platform.PlatformViewFlag) target).set(false);
                return;
            }
            case 11: {
                ((CallHandler) target).result.notImplemented();
                return;
            }
            case 12: {
                TaskDispatcher queueOwner = (TaskDispatcher) target;
                // The queue is the dispatcher's own list and is checked on every pass, so tasks
                // that a running task appends are run in the same loop.
                ArrayList queue = queueOwner.pending;
                // The head task runs before it is removed, so it is still at index 0 while
                // running. If it sets blocker, the loop stops after removing it. If it throws, it
                // stays queued.
                while (!queue.isEmpty() && queueOwner.blocker == null) {
                    ((QueuedTask) queue.get(0)).runnable.run();
                    queue.remove(0);
                }
                return;
            }
            case 13: {
                PlayerCore player = (PlayerCore) target;
                SessionState holder = player.sessionState;
                Context context = player.context;
                String unused = Platform.name;
                // A fresh session id is requested from the audio manager on every run; no earlier
                // value is reused.
                int sessionId = AudioManagers.get(context).generateAudioSessionId();
                // generateAudioSessionId returns -1 when no id can be generated. That case is
                // stored as 0.
                Integer integer = (Integer) (holder.value = sessionId == -1 ? 0 : sessionId);
                ValueChange message = new ValueChange(holder, integer, 0);
                LoopHandler handler = (LoopHandler) holder.handler;
                // The change is posted only while the handler's looper thread is alive. Otherwise
                // only holder.value is updated.
                if (handler.delegate.getLooper().getThread().isAlive()) {
                    handler.post(message);
                }
                return;
            }
            case 14: {
                EventReporter analytics = ((PlayerHost) target).reporter;
                // The report is stamped with the reporter's eventTime(), taken before the invoker
                // argument is built.
                analytics.report(analytics.eventTime(), 1034, new EventInvoker(17));
                return;
            }
            case 15: {
                PlayerMessage message = (PlayerMessage) target;
                try {
                    synchronized (message) {
                    }
                    try {
                        // markProcessed(true) runs in the finally, so the message is marked
                        // processed even when handleMessage throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                } catch (PlayerError error) {
                    Logger.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    ErrorHandler.handle(error);
                }
                return;
            }
            case 16: {
                EventReporter analytics = (EventReporter) target;
                analytics.report(analytics.eventTime(), 1028, new EventInvoker(25));
                // The listeners are flushed after the report, so this event is delivered with any
                // already queued.
                analytics.listeners.flush();
                return;
            }
            case 17: {
                NetworkStateTask source = (NetworkStateTask) target;
                EventEmitter channel = source.sink;
                ConnectivityManager manager = (ConnectivityManager) source.owner.service;
                // The capabilities of whichever network is active at the moment of the run are
                // described and emitted once. A later change needs another run.
                channel.emit(NetworkDescriber.describe(manager.getNetworkCapabilities(manager.getActiveNetwork())));
                return;
            }
            case 18: {
                ((ListenerGroup) target).send(-1, new DispatchHelper(5));
                return;
            }
            case 19: {
                AudioOutput output = (AudioOutput) target;
                // The idle duration is reset once the threshold is reached, so expiry is flagged
                // once per 300000 of idle time.
                if (output.idleDuration >= 300000L) {
                    ((OutputState) output.holder.state).expired = true;
                    // For example, an idleDuration of 450000 sets expired and drops to 0,
                    // discarding the 150000 beyond the threshold. A value of 299999 changes
                    // nothing.
                    output.idleDuration = 0L;
                }
                return;
            }
            case 20: {
                FrameScheduler gate = (FrameScheduler) target;
                // requested is cleared and active set before begin(). A run that arrives while
                // active is on does nothing, and begin() is never started twice.
                if (!gate.active && gate.requested) {
                    gate.requested = false;
                    gate.active = true;
                    gate.begin();
                }
                return;
            }
            case 21: {
                // The font work lives in its own method, which reads target as a FontLoader.
                loadEmojiFont();
                return;
            }
            case 22: {
                ((ViewUpdater) target).update();
                return;
            }
            case 23: {
                // The holder's toast is read once. A null toast makes the run do nothing.
                Toast toast = (Toast) ((ToastHolder) target).toast;
                if (toast != null) {
                    toast.show();
                }
                return;
            }
            case 24: {
                CountdownGate counter = (CountdownGate) target;
                // A released gate ignores further counts. The count completes the gate exactly
                // when it reaches 0. Going below 0 records an IllegalStateException as the failure
                // instead. The nested lock is the same monitor, which Java locks reenter.
                synchronized (counter.lock) {
                    if (!counter.released) {
                        // For example, remaining 1 becomes 0 and completes the gate. Remaining 0
                        // becomes -1 and records the failure without completing it.
                        long remaining = counter.remaining - 1;
                        counter.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException error = new IllegalStateException();
                                synchronized (counter.lock) {
                                    counter.failure = error;
                                }
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 25: {
                // Streams microphone samples, divided by 32767, to the main thread while recording is on.
                AudioStreamer streamer = (AudioStreamer) target;
                // -16 is THREAD_PRIORITY_URGENT_AUDIO, so this recording loop is scheduled ahead
                // of normal threads.
                android.os.Process.setThreadPriority(-16);
                // 6400 16-bit samples are 12800 bytes, the buffer size given to AudioRecord below.
                short[] samples = new short[6400];
                try {
                    // Source 0, channel mask 16 and encoding 2 are the default source, mono input
                    // and 16-bit PCM. A state of 1 means the recorder initialized.
                    if ((streamer.audioRecord = new AudioRecord(0, streamer.sampleRate, 16, 2, 12800)).getState() == 1) {
                        AudioRecord recorder = streamer.audioRecord;
                        if (recorder != null) {
                            recorder.startRecording();
                        } else {
                            Checks.throwUninitialized("audioRecord");
                            throw null;
                        }
                        // recording is checked before each read, so clearing it ends the loop once
                        // the current read returns.
                        while (streamer.recording) {
                            recorder = streamer.audioRecord;
                            if (recorder == null) {
                                Checks.throwUninitialized("audioRecord");
                                throw null;
                            }
                            // Up to 6400 samples are read per pass. read holds how many were
                            // filled, and only that many are converted below.
                            int read = recorder.read(samples, 0, 6400);
                            // A read of zero or an error code posts nothing. The loop keeps
                            // reading until recording is turned off.
                            if (read <= 0) {
                                continue;
                            }
                            // A new list for every read is handed to the main thread, so the loop
                            // never changes a list that is already posted. A sample of 16384
                            // becomes about 0.5.
                            ArrayList list = new ArrayList();
                            for (int i = 0; i < read; i++) {
                                list.add(Double.valueOf((double) samples[i] / 32767));
                            }
                            // Each batch goes to the main looper as a MainThreadTask holding the
                            // streamer and the list, so whatever consumes the samples runs on the
                            // main thread, not on this recording thread.
                            new Handler(Looper.getMainLooper()).post(new MainThreadTask(9, streamer, list));
                        }
                    } else {
                        Log.e("AudioStreamerPlugin", "Audio Record can't initialize!");
                        EventEmitter channel = streamer.eventSink;
                        if (channel != null) {
                            channel.fail("MIC_ERROR", "Audio Record can't initialize!", null);
                        }
                        streamer.recording = false;
                    }
                } catch (Exception error) {
                    Log.e("AudioStreamerPlugin", "Error while recording audio", error);
                    EventEmitter channel = streamer.eventSink;
                    if (channel != null) {
                        channel.fail("MIC_ERROR", "Error while recording audio", error.getMessage());
                    }
                } finally {
                    AudioRecord recorder = streamer.audioRecord;
                    if (recorder != null) {
                        // Recording state 3 means the recorder is still recording. It is stopped
                        // only then, and released in every case.
                        if (recorder.getRecordingState() == 3) {
                            AudioRecord current = streamer.audioRecord;
                            if (current == null) {
                                Checks.throwUninitialized("audioRecord");
                                throw null;
                            }
                            current.stop();
                        }
                        AudioRecord current = streamer.audioRecord;
                        if (current == null) {
                            Checks.throwUninitialized("audioRecord");
                            throw null;
                        }
                        // release() runs whether or not stop() was needed, so a recorder that was
                        // created is released on every exit path.
                        current.release();
                    }
                    // recording is cleared on every exit path, including failed initialization and
                    // exceptions.
                    streamer.recording = false;
                }
                return;
            }
            case 26: {
                Activity activity = (Activity) target;
                // A finishing activity is left alone, and nothing is recreated.
                if (!activity.isFinishing()) {
                    Handler mainHandler = RecreateHelper.mainHandler;
                    Method method = RecreateHelper.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // From SDK 28 on, plain recreate() is used. Below 28, the reflective path
                    // needs the stop methods. On 26 and 27 it also needs the relaunch method, or
                    // it falls back to recreate().
                    if (sdk < 28) {
                        relaunch:
                        if (!((sdk == 26 || sdk == 27) && method == null)
                                && (RecreateHelper.stopMethod != null || RecreateHelper.legacyStopMethod != null)) {
                            try {
                                // tokenField and mainThreadField are read reflectively. Any
                                // failure here is caught below and ends in recreate().
                                Object token = RecreateHelper.tokenField.get(activity);
                                // Without a token or a main thread object, the plain recreate
                                // below is used.
                                if (token == null) {
                                    break relaunch;
                                }
                                Object mainThread = RecreateHelper.mainThreadField.get(activity);
                                if (mainThread == null) {
                                    break relaunch;
                                }
                                Application application = activity.getApplication();
                                RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                // Callbacks are registered and the first paired task is posted
                                // before the relaunch. The finally posts the second task even if
                                // the relaunch throws.
                                application.registerActivityLifecycleCallbacks(callbacks);
                                // The first PairTask is posted, not run inline, so it runs later
                                // on the main handler's thread.
                                mainHandler.post(new PairTask(callbacks, token, 13, false));
                                // On 26 and 27 the activity is relaunched through the reflected
                                // method. Other versions below 28 call recreate() between the
                                // posted tasks.
                                useRelaunchMethod = sdk == 26 || sdk == 27 ? 1 : 0;
                                try {
                                    if (useRelaunchMethod != 0) {
                                        method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    mainHandler.post(new PairTask(application, callbacks, 14, false));
                                }
                                // A successful relaunch returns here, so the recreate() below does
                                // not run as well.
                                return;
                            } catch (Throwable throwable) {
                                // Any failure falls back to a plain recreate below.
                            }
                        }
                        // Reached when the version checks or the reflected fields rule out the
                        // relaunch, or after any throwable. If the relaunch itself threw, the
                        // second task has already been posted and recreate() still runs.
                        activity.recreate();
                    } else {
                        // From SDK 28 on, nothing is registered or posted; recreate() is the whole
                        // path.
                        activity.recreate();
                        return;
                    }
                }
                return;
            }
            case 27: {
                SerialQueue serialQueue = (SerialQueue) target;
                Executor executor = serialQueue.executor;
                ConcurrentLinkedQueue<Runnable> queue = serialQueue.queue;
                AtomicBoolean running = serialQueue.running;
                // Only one run at a time gets past this flag; another run that loses the race
                // returns at once.
                if (running.compareAndSet(false, true)) {
                    try {
                        // One task is run per pass. The flag is cleared before the emptiness
                        // check, so the run resubmitted for remaining tasks can claim it.
                        Runnable runnable = queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        running.set(false);
                        if (!queue.isEmpty()) {
                            // A new TaskRunnable with id 27 goes to the executor instead of
                            // looping here, so each queued task gets its own executor run.
                            executor.execute(new TaskRunnable(27, serialQueue));
                        }
                    }
                }
                return;
            }
        }
        ((HandlerThread) target).quit();
    }


    /**
     * Builds the emoji typeface and metadata, then reports to the loader's callback. onFailed
     * receives any exception, including a non-zero fetch status or a missing file or typeface.
     * cleanup() runs on both paths.
     */
    private void loadEmojiFont() {
        FontLoader loader = (FontLoader) target;
        // Only the callback check holds the lock. The fetch below runs outside it, so a slow fetch
        // does not block other users of loader.lock.
        synchronized (loader.lock) {
            // With no callback there is nobody to report to, so no font is fetched.
            if (loader.callback == null) {
                return;
            }
        }
        Throwable failure;
        // failure is assigned on every path that breaks out of this block or falls out of the
        // sectionOpen handler, so it is always set when the onFailed code below runs.
        failed:
        {
            Throwable pending;
            // Leaving through sectionOpen ends the open buildTypeface trace section before the
            // exception goes to onFailed. Leaving through failed ends no section.
            sectionOpen:
            {
                FontResult info;
                Context context;
                FontResult[] fonts;
                try {
                    info = loader.fetchFont();
                    int status = info.status;
                    if (status == 2) {
                        Object lock;
                        lock = loader.lock;
                        synchronized (lock) {
                        }
                    }
                    // For example, status 1 throws with a message ending in "(1)", is caught by
                    // the outer catch, and reaches onFailed with no trace section opened.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    try {
                        int traceTag = TraceState.level;
                        // Two sections are opened here, buildTypeface and then createFromFontInfo.
                        // Each later path ends them in reverse order.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        ProviderConfig config = loader.config;
                        context = loader.context;
                        Objects.requireNonNull(config);
                        // The fetched result is wrapped in a one-element array, the form
                        // createFromFontInfo takes.
                        fonts = new FontResult[]{info};
                        typeface.TypefaceCompatBaseImpl compat = TypefaceHelper.impl;
                        Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                    } catch (Throwable ex) {
                        // If the label lookup or the second begin throws, only buildTypeface is
                        // open, and the sectionOpen path ends it.
                        pending = ex;
                        break sectionOpen;
                    }
                } catch (Throwable ex) {
                    failure = ex;
                    break failed;
                }
                Typeface typeface;
                try {
                    typeface = TypefaceHelper.impl.createFromFontInfo(context, fonts, 0);
                } catch (Throwable ex) {
                    // The createFromFontInfo section is ended here. The outer buildTypeface
                    // section is ended on the sectionOpen path.
                    try {
                        Trace.endSection();
                        throw ex;
                    } catch (Throwable ex2) {
                        pending = ex2;
                        break sectionOpen;
                    }
                }
                MetadataRepo result;
                try {
                    // Ends createFromFontInfo on success, before the font file is mapped.
                    Trace.endSection();
                    // The font file at info.uri is mapped into memory. A null buffer or a null
                    // typeface throws, and the sectionOpen path then ends buildTypeface.
                    MappedByteBuffer buffer = BufferLoader.map(loader.context, info.uri);
                    if (buffer == null || typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        // The repo is built from the typeface and the metadata read from the
                        // mapped buffer. On a throw, its own section is ended first and the
                        // exception goes on to sectionOpen.
                        result = new MetadataRepo(typeface, MetadataReader.read(buffer));
                    } catch (Throwable ex) {
                        int traceTag = TraceState.level;
                        Trace.endSection();
                        throw ex;
                    }
                    Trace.endSection();
                } catch (Throwable ex) {
                    pending = ex;
                    break sectionOpen;
                }
                try {
                    // Ends buildTypeface, keeping begin and end calls balanced on the success
                    // path.
                    Trace.endSection();
                    synchronized (loader.lock) {
                        // The callback is read again under the lock, so a callback cleared since
                        // the first check receives nothing.
                        LoadCallback listener = loader.callback;
                        if (listener != null) {
                            listener.onLoaded(result);
                        }
                    }
                    // cleanup() runs after the lock is released, so it is never called while
                    // holding loader.lock.
                    loader.cleanup();
                } catch (Throwable ex) {
                    // An exception from onLoaded or cleanup takes the failure path, so onFailed
                    // can follow onLoaded.
                    failure = ex;
                    break failed;
                }
                return;
            }
            try {
                int traceTag = TraceState.level;
                Trace.endSection();
                // Rethrowing moves pending into failure once the section has ended. If endSection
                // itself throws, that exception takes pending's place.
                throw pending;
            } catch (Throwable ex) {
                failure = ex;
            }
        }
        // The callback is read again under the lock, as on the success path, so a callback cleared
        // in the meantime receives no onFailed.
        synchronized (loader.lock) {
            LoadCallback listener = loader.callback;
            if (listener != null) {
                listener.onFailed(failure);
            }
        }
        // cleanup() also follows onFailed, outside the lock. If onFailed throws, cleanup is
        // skipped and the exception leaves the method.
        loader.cleanup();
        return;

    }

    /**
     * host is not stored. The id is always 15, and target holds the message delivered by case 15.
     */
    public TaskRunnable(PlayerHost host, PlayerMessage message) {
        this.taskId = 15;
        this.target = message;
    }

    /**
     * The int argument is ignored. The id is always 14, and target is the host.
     */
    public TaskRunnable(PlayerHost host, int id) {
        this.taskId = 14;
        this.target = host;
    }
}

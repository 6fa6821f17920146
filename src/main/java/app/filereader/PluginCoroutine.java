/*
 * Bundles eight separate suspend tasks into one coroutine class, chosen by index. The tasks are:
 * reply with a ready value (0); gather CPU usage, frequency, temperature and device details (1);
 * pass a SendMessageToWX.Req to WeChatApi.api (2); copy a file into a directory (3); write bytes
 * to a file (4); write picker bytes to a content Uri and report the result on the main thread (5);
 * remove preference keys (6); and compare two RankedState ranks (7). invoke calls create to get a
 * fresh copy, and invokeSuspend then dispatches on index. Indexes 3, 4 and 7 return
 * invokeSuspend's value, while the others return Unit.
 */
package app.filereader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import datastore.MutablePreferences;
import datastore.PreferencesKey;
import filepicker.FilePickerDelegate;
import filepicker.FileUtils;
import filepicker.SaveResultReport;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import okio.InputStreamSource;
import okio.OutputStreamSink;
import okio.RealBufferedSink;
import okio.Timeout;

import state.MatchingState;
import state.RankedState;

import wechat.WeChatApi;

/**
 * One suspend-block class that serves eight tasks, chosen by index. Its target and argument are
 * cast to different types per index, so the constructors, create, invoke and invokeSuspend must agree on those types for
 * every index.
 */
public final class PluginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the task in invoke, create and invokeSuspend. Any value outside 0 to 6 falls into
     * the default branches, which treat the block as task 7.
     */
    public final int index;
    /**
     * Not final, because indexes 6 and 7 fill it from create's value after construction. By index
     * it holds the value to send (0), the MediaChannelHandler (1), the request (2), the
     * destination directory (3), the bytes (4), the Uri (5), the MutablePreferences (6), or the
     * RankedState under test (7).
     */
    public Object argument;
    /**
     * By index it holds the MethodChannel.Result (0, 1, 2), the source or output File (3, 4), the
     * FilePickerDelegate (5), the key list (6), or the reference RankedState (7).
     */
    public final Object target;

    public PluginCoroutine(
            final MediaChannelHandler cpuMonitor,
            final MethodChannel.Result methodResult,
            final Continuation continuation) {

        // Arity 2 matches the (scope, continuation) pair taken by invoke.
        super(2, continuation);

        // Builds a task-1 block. The handler goes into argument and the result into target, which
        // is the reverse of the parameter order in the generic constructor.
        this.index    = 1;
        this.argument = cpuMonitor;
        this.target   = methodResult;

    }

    /**
     * The index given here decides how target and argument are cast later in create and invokeSuspend.
     */
    public PluginCoroutine(Object target, Object argument, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Used for indexes 6 and 7. For these, argument is set afterwards from the value passed to create.
     */
    public PluginCoroutine(Object target, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each case casts scope to the type its create branch expects: CoroutineScope for 0 to 5,
        // MutablePreferences for 6 and RankedState otherwise. A scope of any other type fails the
        // cast before any work starts.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 5: {
                PluginCoroutine coroutine = (PluginCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 3:
            case 4:
                // Unlike the Unit-returning cases, the task's own result (a File) is passed back
                // to the caller here.
                return ((PluginCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 6: {
                PluginCoroutine coroutine = (PluginCoroutine) create((MutablePreferences) scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default:
                // Returns the Boolean produced by the rank comparison in invokeSuspend.
                return ((PluginCoroutine) create((RankedState) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured target and argument into a new block bound to the new continuation.
        // Only indexes 6 and 7 use value, and they store it in argument.
        switch (index) {
            case 0:
                return new PluginCoroutine((MethodChannel.Result) target, argument, continuation, 0);
            case 1:
                return new PluginCoroutine((MediaChannelHandler) argument, (MethodChannel.Result) target, continuation);
            case 2:
                return new PluginCoroutine((MethodChannel.Result) target, (SendMessageToWX.Req) argument, continuation, 2);
            case 3:
                return new PluginCoroutine((File) target, (String) argument, continuation, 3);
            case 4:
                return new PluginCoroutine((File) target, (byte[]) argument, continuation, 4);
            case 5:
                return new PluginCoroutine((FilePickerDelegate) target, (Uri) argument, continuation, 5);
            case 6: {
                PluginCoroutine coroutine = new PluginCoroutine((List) target, continuation, 6);
                // value is the MutablePreferences passed to invoke, and invokeSuspend reads it
                // back from argument.
                coroutine.argument = value;
                return coroutine;
            }
            default: {
                PluginCoroutine coroutine = new PluginCoroutine((RankedState) target, continuation, 7);
                // value is the RankedState to compare against target's rank.
                coroutine.argument = value;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object input) {

        // Every branch runs inside this try, so any Throwable, checked or not, is rethrown through
        // sneakyThrow without being wrapped.
        try {

            final Unit unit = Unit.INSTANCE;

            switch (index) {
                case 0: {
                    ResultKt.throwOnFailure(input);
                    ((MethodChannel.Result) target).success(argument);
                    return unit;
                }
                case 1: {
                    ResultKt.throwOnFailure(input);
                    final Double zero = 0.0;
                    // Each entry is later cast to a long[] of counters. If the first read is
                    // empty, the result is 0.0 overall and an empty core list, with no wait.
                    final List firstSample = MediaChannelHandler.readCpuStats();
                    List emptyList = CollectionsKt.emptyList();
                    Pair usage;
                    if (firstSample.isEmpty()) {
                        usage = new Pair(zero, emptyList);
                    } else {
                        // Second sample 200 ms later; usage comes from the difference
                        Thread.sleep(200L);
                        final List secondSample = MediaChannelHandler.readCpuStats();
                        if (secondSample.isEmpty()) {
                            usage = new Pair(zero, emptyList);
                        } else {
                            // Only rows present in both samples are compared, and they are matched
                            // by position.
                            int count = Math.min(firstSample.size(), secondSample.size());
                            if (count == 0) {
                                usage = new Pair(zero, emptyList);
                            } else {
                                final ArrayList usages = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    final long[] before = (long[]) firstSample.get(i);
                                    final long[] after = (long[]) secondSample.get(i);
                                    Double percent;
                                    // A row gives no figure if either sample row is empty, if it
                                    // has fewer than 4 fields, or if its total did not grow. Such
                                    // a row is then skipped.
                                    if (before.length != 0 && after.length != 0) {
                                        final int fields = Math.min(before.length, after.length);
                                        if (fields >= 4) {
                                            // fields 3 and 4 count as idle time
                                            long idleBefore = before[3] + ((fields > 4) ? before[4] : 0L);
                                            long idleAfter = after[3] + ((fields > 4) ? after[4] : 0L);
                                            long totalAfter = 0L;
                                            long totalBefore = 0L;
                                            // Only the first fields columns are summed, so a row
                                            // that is longer in one sample is cut to the shorter
                                            // length.
                                            for (int j = 0; j < fields; j++) {
                                                totalBefore += before[j];
                                                totalAfter += after[j];
                                            }
                                            final long totalDelta = totalAfter - totalBefore;
                                            final long idleDelta = idleAfter - idleBefore;
                                            // Example: totals of 1000 then 1200 and idle of 800
                                            // then 950 give totalDelta 200, idleDelta 150 and
                                            // busyDelta 50, which is 25.0 percent. The figure is
                                            // capped at 100.
                                            if (totalDelta > 0L) {
                                                final long busyDelta = totalDelta - idleDelta;
                                                // If idle grew by more than the total, the busy
                                                // figure would be negative, so it is reported as
                                                // 0.0.
                                                if (busyDelta < 0L) {
                                                    percent = zero;
                                                } else {
                                                    percent = RangesKt.coerceAtMost((double) busyDelta / totalDelta * 100.0, 100.0);
                                                }
                                            } else {
                                                percent = null;
                                            }
                                        } else {
                                            percent = null;
                                        }
                                    } else {
                                        percent = null;
                                    }
                                    // Rows without a figure are dropped, so usages can hold fewer
                                    // entries than count.
                                    if (percent != null) {
                                        usages.add(percent);
                                    }
                                }
                                if (usages.isEmpty()) {
                                    usage = new Pair(zero, emptyList);
                                } else {
                                    // The first entry is the overall figure, the rest are per core
                                    final double overall = ((Number) CollectionsKt.first(usages)).doubleValue();
                                    List coreList;
                                    // With one usable row the core list stays empty. With two rows
                                    // it holds only the last entry, and with more it holds entries
                                    // 1 onward in order.
                                    if (usages.size() > 1) {
                                        final int coreCount = usages.size() - 1;
                                        if (coreCount > 0) {
                                            if (coreCount == 1) {
                                                coreList = CollectionsKt.listOf(CollectionsKt.last(usages));
                                            } else {
                                                final ArrayList rest = new ArrayList<>(coreCount);
                                                final int size = usages.size();
                                                for (int i = 1; i < size; i++) {
                                                    rest.add(usages.get(i));
                                                }
                                                coreList = rest;
                                            }
                                        } else {
                                            coreList = emptyList;
                                        }
                                    } else {
                                        coreList = emptyList;
                                    }
                                    usage = new Pair(overall, coreList);
                                }
                            }
                        }
                    }
                    // totalUsage is 0.0 whenever no row produced a figure.
                    final double totalUsage = ((Number) usage.getFirst()).doubleValue();
                    final List coreUsages = (List) usage.getSecond();

                    // The current frequency is the mean over the cores that report a value, trying
                    // scaling_cur_freq first and cpuinfo_cur_freq second. It is null when no core
                    // reports one.
                    final List cpuDirs = MediaChannelHandler.listCpuCores();
                    Double currentFreq;
                    if (!cpuDirs.isEmpty()) {
                        final ArrayList freqs = new ArrayList<>();
                        for (File file : (List<File>) cpuDirs) {
                            Long khz = MediaChannelHandler.readLongFromFile(file.getPath() + "/cpufreq/scaling_cur_freq");
                            if (khz == null) {
                                khz = MediaChannelHandler.readLongFromFile(file.getPath() + "/cpufreq/cpuinfo_cur_freq");
                            }
                            Double ghz;
                            if (khz != null) {
                                // The reading is divided by one million, so 1800000 becomes 1.8.
                                ghz = khz.longValue() / 1E06;
                            } else {
                                ghz = null;
                            }
                            if (ghz != null) {
                                freqs.add(ghz);
                            }
                        }
                        if (!freqs.isEmpty()) {
                            final int size = freqs.size();
                            int counted = 0;
                            double sum = 0.0;
                            for (int i = 0; i < size; i++) {
                                sum = ((Number) freqs.get(i)).doubleValue() + sum;
                                if (++counted < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                            // counted equals size here because freqs is non-empty. Example:
                            // readings of 1.8 and 2.4 average to 2.1.
                            currentFreq = counted == 0 ? Double.NaN : sum / counted;
                        } else {
                            currentFreq = null;
                        }
                    } else {
                        currentFreq = null;
                    }

                    // The core directories are listed again for the maximum. scaling_max_freq is
                    // tried before cpuinfo_max_freq, and the highest value across cores is kept.
                    final List maxCpuDirs = MediaChannelHandler.listCpuCores();
                    Double maxFreq;
                    if (!maxCpuDirs.isEmpty()) {
                        final ArrayList<Double> freqs = new ArrayList<>();
                        for (File file : (List<File>) maxCpuDirs) {
                            Long khz = MediaChannelHandler.readLongFromFile(file.getPath() + "/cpufreq/scaling_max_freq");
                            if (khz == null) {
                                khz = MediaChannelHandler.readLongFromFile(file.getPath() + "/cpufreq/cpuinfo_max_freq");
                            }
                            Double ghz;
                            if (khz != null) {
                                ghz = khz.longValue() / 1E06;
                            } else {
                                ghz = null;
                            }
                            if (ghz != null) {
                                freqs.add(ghz);
                            }
                        }
                        if (!freqs.isEmpty()) {
                            maxFreq = CollectionsKt.maxOrNull(freqs);
                        } else {
                            maxFreq = null;
                        }
                    } else {
                        maxFreq = null;
                    }

                    List thermalZones = emptyList;
                    // listFiles returns null when the directory is missing or unreadable. That
                    // leaves the zone list empty and the temperature null.
                    final File[] thermalFiles = new File("/sys/class/thermal").listFiles();
                    if (thermalFiles != null) {
                        final ArrayList zones = new ArrayList<>();
                        thermalZones = zones;
                        for (File file : thermalFiles) {
                            if (file.isDirectory()) {
                                final String name = file.getName();
                                // Only directories whose names start with thermal_zone count, and
                                // the match is case-sensitive.
                                if (StringsKt.startsWith(name, "thermal_zone", false)) {
                                    zones.add(file);
                                }
                            }
                        }
                    }
                    Double temperature;
                    if (!thermalZones.isEmpty()) {
                        final ArrayList<Double> temperatures = new ArrayList<>();
                        final Iterator iterator = thermalZones.iterator();
                        while (iterator.hasNext()) {
                            final Long raw = MediaChannelHandler.readLongFromFile(((File) iterator.next()).getPath() + "/temp");
                            Double celsius;
                            if (raw != null) {
                                double value = raw.longValue();
                                // values above 1000 are in millidegrees
                                if (value > 1000.0) {
                                    value /= 1000.0;
                                }
                                // Readings outside 10 to 140 inclusive after scaling are
                                // discarded. For example, 45000 becomes 45.0 and is kept, while 5
                                // is dropped. The reported temperature is the highest reading
                                // kept.
                                if (!(value < 10.0) && !(value > 140.0)) {
                                    celsius = value;
                                } else {
                                    celsius = null;
                                }
                            } else {
                                celsius = null;
                            }
                            if (celsius != null) {
                                temperatures.add(celsius);
                            }
                        }
                        if (!temperatures.isEmpty()) {
                            temperature = CollectionsKt.maxOrNull(temperatures);
                        } else {
                            temperature = null;
                        }
                    } else {
                        temperature = null;
                    }

                    final Pair totalEntry = new Pair("totalUsage", totalUsage);
                    final Pair coreUsagesEntry = new Pair("coreUsages", coreUsages);
                    // coreCount comes from the runtime rather than from the size of coreUsages, so
                    // the two numbers can differ.
                    final Integer processors = Runtime.getRuntime().availableProcessors();
                    final Pair coreCountEntry = new Pair("coreCount", processors);
                    final String osArch = System.getProperty("os.arch");
                    final String architecture = osArch == null ? "unknown" : osArch;

                    // Ten fixed keys are used. currentFreqGHz, maxFreqGHz and temperatureC may be
                    // null, and the Build fields are sent as the platform reports them.
                    final Pair[] entries = new Pair[10];
                    entries[0] = totalEntry;
                    entries[1] = coreUsagesEntry;
                    entries[2] = coreCountEntry;
                    entries[3] = new Pair("architecture", architecture);
                    entries[4] = new Pair("processor", Build.HARDWARE);
                    entries[5] = new Pair("manufacturer", Build.MANUFACTURER);
                    entries[6] = new Pair("model", Build.MODEL);
                    entries[7] = new Pair("currentFreqGHz", currentFreq);
                    entries[8] = new Pair("maxFreqGHz", maxFreq);
                    entries[9] = new Pair("temperatureC", temperature);

                    // The map keeps the entry order set above.
                    final Map map = MapsKt.mapOf(entries);
                    ((MethodChannel.Result) target).success(map);
                    return unit;
                }
                case 2: {
                    ResultKt.throwOnFailure(input);

                    final MethodChannel.Result methodResult = (MethodChannel.Result) target;
                    // When WeChatApi.api is null, the caller gets null. That is distinct from a false
                    // result from sendReq.
                    final IWXAPI api = WeChatApi.api;

                    methodResult.success(api != null ? Boolean.valueOf(api.sendReq((SendMessageToWX.Req) argument)) : null);
                    return unit;
                }
                case 3: {
                    ResultKt.throwOnFailure(input);
                    // The destination keeps the source's file name inside destinationDir. That
                    // File is what this task returns.
                    final String sourcePath = ((File) target).getAbsolutePath();
                    final String destinationDir = (String) argument;
                    final File source = new File(sourcePath);
                    final File directory = new File(destinationDir);
                    // The result of mkdirs is not checked, and the copy below proceeds either way.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    final File destination = new File(directory, source.getName());
                    // overwrite is false, so a file with the same name already in destinationDir
                    // makes copyTo throw. That exception then leaves through sneakyThrow.
                    FilesKt.copyTo(source, destination, false, 8192);
                    return destination;
                }
                case 4: {
                    final File file = (File) target;
                    ResultKt.throwOnFailure(input);

                    FileOutputStream stream = null;
                    RealBufferedSink sink = null;
                    InputStreamSource source = null;
                    try {
                        // The bytes in argument go through okio buffers in reads of up to 8192
                        // bytes, and each read is emitted to the file stream before the next.
                        stream = new FileOutputStream(file);
                        sink = new RealBufferedSink(new OutputStreamSink(stream, new Timeout()));
                        source = new InputStreamSource(new ByteArrayInputStream((byte[]) argument), new Timeout());

                        while (source.read(sink.buffer, 8192L) != -1L) {
                            sink.emit();
                        }
                        sink.flush();
                    } catch (IOException e) {
                        Log.w("Fluwx", "failed to create cache files");
                    } finally {
                        // Each close runs only for objects that were created before any failure.
                        if (sink != null) {
                            sink.close();
                        }
                        if (source != null) {
                            source.close();
                        }
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    return file;
                }
                case 5: {
                    final FilePickerDelegate delegate = (FilePickerDelegate) target;
                    final Context context = delegate.context;
                    ResultKt.throwOnFailure(input);

                    try {
                        final Uri uri = (Uri) argument;
                        final byte[] bytes = delegate.bytes;
                        // openOutputStream may return null. In that case nothing is written, but
                        // the save is still reported as a success.
                        final OutputStream stream = context.getContentResolver().openOutputStream(uri);
                        if (stream != null) {
                            // If bytes is null, the target is opened and closed without writing
                            // anything.
                            if (bytes != null) {
                                try {
                                    stream.write(bytes);
                                } catch (Throwable writeError) {
                                    // On a write failure the stream is closed, and if closing also
                                    // throws, that error is attached to the write error as
                                    // suppressed. The write error is then rethrown, so an
                                    // IOException reaches the catch below.
                                    CloseableKt.closeFinally(stream, writeError);
                                    throw writeError;
                                }
                            }
                            stream.close();
                        }
                        // resolveSavedUri runs only after the stream is closed, and it uses the
                        // delegate's file name and type.
                        final Uri savedUri = FileUtils.resolveSavedUri(context, uri, delegate.fileName, delegate.type);
                        // The report is posted to the main thread. On success it carries the saved
                        // Uri, and in the catch below it carries the exception.
                        new Handler(Looper.getMainLooper()).post(new SaveResultReport(17, delegate, savedUri));
                        return unit;
                    } catch (final IOException e) {
                        Log.e("FilePickerDelegate", "Error while saving file", e);
                        new Handler(Looper.getMainLooper()).post(new SaveResultReport(18, delegate, e));
                        return unit;
                    }
                }
                case 6: {
                    // argument is the scope value from create, and target is the key list from the
                    // constructor.
                    final MutablePreferences preferences = (MutablePreferences) argument;
                    ResultKt.throwOnFailure(input);
                    final List keys = (List) target;

                    // A null list clears every entry. Otherwise only the named keys are removed.
                    // preferences.checkNotFrozen() runs before each change.
                    if (keys != null) {
                        for (final String name : (Iterable<String>) keys) {
                            // Names that are not in the map leave it unchanged.
                            final PreferencesKey key = new PreferencesKey(name);
                            preferences.checkNotFrozen();
                            preferences.map.remove(key);
                        }
                    } else {
                        preferences.checkNotFrozen();
                        preferences.map.clear();
                    }

                    return unit;
                }
                default: {
                    ResultKt.throwOnFailure(input);

                    final RankedState state = (RankedState) argument;
                    // True only for a MatchingState whose rank is not above target's rank. Example: 3 against
                    // 5 gives true.
                    return state instanceof MatchingState && state.rank <= ((RankedState) target).rank;
                }
            }

        } catch (Throwable thrown) {
            // This throw is never reached, because sneakyThrow throws itself. It only lets this
            // path end without a return value.
            throw sneakyThrow(thrown);
        }

    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original Throwable is thrown unchanged
        // whatever its type.
        throw (T) thrown;
    }

}

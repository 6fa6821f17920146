/*
 * Serves three separate Flutter channels from one class, chosen by mode, with fields reused per
 * mode. Mode 0 reads per-core CPU times from /proc/stat on a coroutine scope. Mode 1 holds at most
 * one Wi-Fi multicast lock in state. Mode 2 opens system Wi-Fi or hotspot settings. The static
 * helpers list CPU core directories, parse /proc/stat into arrays of counters, and read one number
 * from a file. Every helper returns an empty list or null instead of throwing. dispose undoes what
 * the constructor for that mode set up.
 */
package app.filereader;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * One handler serves three channels, chosen by mode. In mode 0 (CPU monitor), channelOrContext is
 * the channel and state the scope. In mode 1 (multicast lock), channelOrContext is the Context and
 * state the lock. In mode 2 (network settings), state is the Context and channelOrContext the
 * channel.
 */
public final class MediaChannelHandler implements MethodChannel.MethodCallHandler, ChannelPlugin {

    /**
     * Chosen once at construction. It decides how dispose and onMethodCall cast state and
     * channelOrContext.
     */
    public final int mode;
    /**
     * Holds the scope in mode 0, the multicast lock or null in mode 1, and the Context in mode 2.
     * In mode 1 it starts as null.
     */
    public Object state;
    public final Object channelOrContext;
    /** Mode 1's channel, kept so that dispose can detach it. */
    public MethodChannel multicastChannel;

    /**
     * Mode 2 builds the network settings channel. Every other mode value takes the multicast
     * branch, which stores the Context and keeps the channel in multicastChannel. Mode 0 is
     * normally built by the single-argument constructor instead.
     */
    public MediaChannelHandler(FlutterEngine engine, Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 2: {
                this.state = context;
                MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "lxq.thub.com/network_settings");
                this.channelOrContext = channel;
                channel.setMethodCallHandler(this);
                return;
            }
            default: {
                this.channelOrContext = context;
                MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "lxq.thub.com/multicast_lock");
                this.multicastChannel = channel;
                channel.setMethodCallHandler(this);
                return;
            }
        }
    }

    /**
     * 通过 /sys/devices/system/cpu 目录枚举本机 CPU 核心列表。
     */
    public static List listCpuCores() {
        // listFiles returns null when the directory is missing or unreadable, which leads to the
        // empty list below.
        File[] entries = new File("/sys/devices/system/cpu").listFiles();
        Collection files;
        if (entries != null) {
            Collection cpuDirs = new ArrayList<>();
            int index = 0;
            while (index < entries.length) {
                File file = entries[index];
                // Only directories named "cpu" plus digits are kept, such as "cpu0" or "cpu12".
                // Sibling entries like "cpufreq" or "cpuidle" fail the full match.
                if (file.isDirectory()) {
                    String fileName = file.getName();
                    Pattern pattern = Pattern.compile("cpu\\d+");
                    if (pattern.matcher(fileName).matches()) {
                        cpuDirs.add(file);
                    }
                }
                index = index + 1;
            }
            files = cpuDirs;
        } else {
            files = CollectionsKt.emptyList();
        }
        // 按名称升序排序（NameComparator mode=0 为 File 名称比较）。
        final NameComparator comparator = new NameComparator(0);
        // 排序小集合优化：空列表或单元素列表无需排序，直接转为列表返回。
        if (files.size() <= 1) {
            return CollectionsKt.toList(files);
        }
        // 将 Collection 转为数组后排序。
        final Object[] array = files.toArray(new Object[0]);
        if (array.length > 1) {
            Arrays.sort(array, comparator);
        }
        // 排序完成后包装为固定大小列表返回。
        return Arrays.asList(array);
    }

    /** 读取 CPU 总量及各核心时间，无权限或不可读返回空列表 */
    public static List readCpuStats() {
        // Each entry is a long array of the counters after the label. The aggregate "cpu" line, if
        // present, comes first, followed by the cores in file order.
        List result = new ArrayList();
        try {
            File statFile = new File("/proc/stat");
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(statFile), Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            try {
                // constrainOnce makes the line sequence single-use, matching the one-pass reader
                // behind it.
                Sequence lines = SequencesKt.constrainOnce(TextStreamsKt.lineSequence(bufferedReader));
                for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
                    String line = (String) iterator.next();
                    // Cheap prefix filter; the exact label test below then drops other lines that
                    // start with "cpu".
                    if (StringsKt.startsWith(line, "cpu", false)) {
                        String trimmed = StringsKt.trim(line).toString();
                        // Splits on runs of whitespace. Example: "cpu  10 20 30 40 50" gives
                        // tokens "cpu", "10", "20", "30", "40", "50", because the double space
                        // counts as one separator.
                        Pattern pattern = Pattern.compile("\\s+");
                        Matcher matcher = pattern.matcher(trimmed);
                        List tokens = null;
                        if (!matcher.find()) {
                            tokens = CollectionsKt.listOf(trimmed.toString());
                        } else {
                            ArrayList splitTokens = new ArrayList(10);
                            int start = 0;
                            do {
                                String token = trimmed.subSequence(start, matcher.start()).toString();
                                splitTokens.add(token);
                                start = matcher.end();
                            } while (matcher.find());
                            String token = trimmed.subSequence(start, trimmed.length()).toString();
                            splitTokens.add(token);
                            tokens = splitTokens;
                        }
                        if (!tokens.isEmpty()) {
                            String firstToken = (String) tokens.get(0);
                            boolean matchCpu;
                            if (Intrinsics.areEqual(firstToken, "cpu")) {
                                matchCpu = true;
                            } else {
                                Pattern corePattern = Pattern.compile("cpu\\d+");
                                matchCpu = corePattern.matcher(firstToken).matches();
                            }
                            // At least five tokens means a label plus four counters. Shorter cpu
                            // lines are skipped.
                            if (matchCpu && tokens.size() >= 5) {
                                long[] values = new long[tokens.size() - 1];
                                int count = tokens.size();
                                for (int i = 1; i < count; i++) {
                                    String token = (String) tokens.get(i);
                                    Long parsed = StringsKt.toLongOrNull(token);
                                    // A token that is not a valid long is stored as 0, so the
                                    // array length always equals the token count minus one.
                                    // Example: "cpu0 10 x 30 40" gives [10, 0, 30, 40].
                                    long value = parsed != null ? parsed.longValue() : 0L;
                                    values[i - 1] = value;
                                }
                                result.add(values);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Closes the reader while keeping the original throwable, then rethrows it to the
                // outer catch.
                CloseableKt.closeFinally(bufferedReader, t);
                throw t;
            }
            bufferedReader.close();
        } catch (Exception ex) {
            // Any read failure discards lines already parsed and returns an empty list, not a
            // partial one.
            return CollectionsKt.emptyList();
        }
        return result;
    }

    /**
     * 从指定文件中读取单个 Long 值，读取或解析失败返回 null。
     */
    public static Long readLongFromFile(String path) {
        try {
            FileReader reader = new FileReader(path);
            Long value;
            try {
                // One read of at most 64 chars, enough for a short numeric sysfs value. Longer
                // content is cut off, and a cut-off number would parse as a different value.
                char[] buffer = new char[64];
                int readCount = reader.read(buffer);
                if (readCount <= 0) {
                    value = null;
                } else {
                    String text = new String(buffer, 0, readCount);
                    // Trimming drops the trailing newline, so "1804800\n" parses to 1804800. An
                    // empty file or non-numeric text gives null.
                    String trimmed = StringsKt.trim(text).toString();
                    value = StringsKt.toLongOrNull(trimmed);
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(reader, th);
                throw th;
            }
            reader.close();
            return value;
        } catch (Exception ex) {
            // A missing file, a permission error or any other I/O failure gives null, as a parse
            // failure does.
            return null;
        }
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            // Mode 0 detaches the CPU channel and cancels the scope, which also cancels stats jobs
            // still running.
            case 0:
                ((MethodChannel) this.channelOrContext).setMethodCallHandler(null);
                CoroutineScopeKt.cancel((CoroutineScope) this.state, null);
                return;
            case 1:
                // Mode 1 releases the held lock, if any. A release that throws is swallowed, and
                // state then keeps the lock because the clearing step is skipped.
                this.multicastChannel.setMethodCallHandler(null);
                try {
                    WifiManager.MulticastLock lock = (WifiManager.MulticastLock) this.state;
                    if (lock != null) {
                        lock.release();
                    }
                    this.state = null;
                } catch (Exception e) {
                }
                return;
            // Mode 2 owns no resources beyond the handler, so only the channel is detached.
            default:
                ((MethodChannel) this.channelOrContext).setMethodCallHandler(null);
                return;
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.mode) {
            case 0:
                if (Intrinsics.areEqual(call.method, "getCpuStats")) {
                    // Launches the stats work on the IO scope and returns without replying; the
                    // Result is handed to PluginCoroutine.
                    PluginCoroutine coroutine = new PluginCoroutine(this, result, null);
                    BuildersKt.launch((CoroutineScope) this.state, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                    return;
                }
                result.notImplemented();
                return;
            case 1:
                String methodName = call.method;
                if (methodName != null) {
                    switch (methodName) {
                        case "acquireMulticastLock":
                            boolean success;
                            try {
                                Context context = (Context) this.channelOrContext;
                                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                                // getSystemService returns the WifiManager used to create a lock
                                // tagged "file_transfer_multicast".
                                WifiManager.MulticastLock lock = wifiManager.createMulticastLock("file_transfer_multicast");
                                // state holds only the most recently created lock, and later
                                // release calls act on that lock alone, so a lock an earlier
                                // acquire left held is released first.
                                WifiManager.MulticastLock previous = (WifiManager.MulticastLock) this.state;
                                if (previous != null && previous.isHeld()) {
                                    previous.release();
                                }
                                this.state = lock;
                                if (lock != null) {
                                    // With reference counting on, each acquire must be matched by
                                    // its own release before the lock is freed.
                                    lock.setReferenceCounted(true);
                                }
                                WifiManager.MulticastLock multicastLock = (WifiManager.MulticastLock) this.state;
                                if (multicastLock != null) {
                                    multicastLock.acquire();
                                }
                                // Any exception, such as a missing permission, is reported to
                                // Flutter as false instead of an error.
                                success = true;
                            } catch (Exception e) {
                                success = false;
                            }
                            result.success(success);
                            return;
                        case "releaseMulticastLock":
                            // Replies null even when no lock was held or release threw. In that
                            // case state is not cleared.
                            try {
                                WifiManager.MulticastLock lock = (WifiManager.MulticastLock) this.state;
                                if (lock != null) {
                                    lock.release();
                                }
                                this.state = null;
                            } catch (Exception e) {
                            }
                            result.success(null);
                            return;
                        case "isSupported":
                            // Always reports true; this check does not query the device.
                            result.success(Boolean.TRUE);
                            return;
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            default:
                // In mode 2, state holds the Context used to start the settings screens.
                Context context = (Context) this.state;
                String method = call.method;
                if (Intrinsics.areEqual(method, "openWifiSettings")) {
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context
                    // that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    result.success(null);
                } else if (Intrinsics.areEqual(method, "openHotspotSettings")) {
                    // Android 11 (API 30) and later opens the network and internet settings
                    // screen. Earlier versions open the wireless settings screen.
                    String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? "android.settings.NETWORK_AND_INTERNET_SETTINGS"
                            : "android.settings.WIRELESS_SETTINGS";
                    Intent intent = new Intent(action);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                return;
        }
    }

    /**
     * 创建 CPU 监控通道及其协程作用域。
     */
    public MediaChannelHandler(FlutterEngine engine) {
        // Mode 0 keeps the channel in channelOrContext and the scope in state, which is the
        // reverse of mode 2's layout.
        this.mode = 0;
        this.channelOrContext = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "lxq.thub.com/cpu_monitor");
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // The scope is built like AudioExtractor's: IO dispatcher plus SupervisorJob, so one
        // failed stats job leaves the scope usable.
        this.state = CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
        ((MethodChannel) this.channelOrContext).setMethodCallHandler(this);
    }
}

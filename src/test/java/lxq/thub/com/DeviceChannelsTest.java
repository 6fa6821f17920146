/*
 * Checks the device-facing channels end to end: each test starts the app through DartSide, calls a
 * channel method, and compares the reply with what Robolectric's shadows recorded (started
 * activities, the service and its notification, wake and multicast locks). The CPU tests compare
 * against /proc/stat of the machine that runs them, so they need a Linux host.
 * MediaChannelHandler's static readers are also called directly, on files that write creates in
 * the rule's temporary folder.
 */
package lxq.thub.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import app.filereader.MediaChannelHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void cpuStatsMeasureUsageOfTheTotalAndEveryCoreLine() throws Exception {
        // Index 1 of a success reply is its value.
        Map stats = (Map) new DartSide().call("lxq.thub.com/cpu_monitor", "getCpuStats", null)[1];
        // Copying keySet into a list makes the assertion check key order as well, so the map must
        // keep insertion order.
        assertEquals(List.of("totalUsage", "coreUsages", "coreCount", "architecture", "processor", "manufacturer",
                "model", "currentFreqGHz", "maxFreqGHz", "temperatureC"), List.copyOf(stats.keySet()));
        double total = (Double) stats.get("totalUsage");
        assertTrue(total >= 0 && total <= 100);
        // cpu followed by digits and whitespace matches the per-core lines (cpu0, cpu1, ...) but
        // not the aggregate cpu line, so coreUsages must hold one entry per core line.
        long cores = Files.readAllLines(Paths.get("/proc/stat")).stream().filter(l -> l.matches("cpu\\d+\\s.*")).count();
        assertEquals(cores, ((List) stats.get("coreUsages")).size());
        assertEquals(System.getProperty("os.arch"), stats.get("architecture"));
    }

    @Test
    public void cpuReadersKeepTheirRows() throws Exception {
        // Here the digits are optional, so the aggregate line is kept too and rows has one entry
        // more than there are cores.
        List<String> lines = Files.readAllLines(Paths.get("/proc/stat")).stream()
                .filter(l -> l.matches("cpu\\d*\\s.*")).collect(Collectors.toList());
        List rows = MediaChannelHandler.readCpuStats();
        assertEquals(lines.size(), rows.size());
        // Row 0 is the aggregate line: for "cpu  10 20 30" the split gives four tokens, so its
        // long[] must hold the three fields after the label.
        assertEquals(lines.get(0).split("\\s+").length - 1, ((long[]) rows.get(0)).length);
        List cores = MediaChannelHandler.listCpuCores();
        assertFalse(cores.isEmpty());
        for (Object core : cores) {
            assertTrue(((File) core).getName().matches("cpu\\d+"));
        }

        // Surrounding whitespace and the trailing newline are ignored.
        assertEquals(Long.valueOf(45000), MediaChannelHandler.readLongFromFile(write("a", " 45000\n")));
        // The content is "1", 63 spaces, then "2" at index 64; the result is 1, so nothing from
        // index 64 on changes it.
        assertEquals(Long.valueOf(1), MediaChannelHandler.readLongFromFile(write("b", "1" + " ".repeat(63) + "2")));
        // Empty content, a decimal and a missing file all give null rather than throwing.
        assertNull(MediaChannelHandler.readLongFromFile(write("c", "")));
        assertNull(MediaChannelHandler.readLongFromFile(write("d", "45.5")));
        assertNull(MediaChannelHandler.readLongFromFile(dir.getRoot() + "/missing"));
    }

    @Test
    public void multicastLockIsHeldUntilReleased() throws Exception {
        DartSide dart = new DartSide();
        String channel = "lxq.thub.com/multicast_lock";
        assertEquals(true, dart.call(channel, "acquireMulticastLock", null)[1]);
        // The plugin is the MediaChannelHandler whose mode is 1, and its state field holds the
        // lock it acquired.
        MediaChannelHandler handler = (MediaChannelHandler) dart.controller.get().disposables.plugins.stream()
                .filter(p -> p instanceof MediaChannelHandler && ((MediaChannelHandler) p).mode == 1).findFirst().get();
        WifiManager.MulticastLock lock = (WifiManager.MulticastLock) handler.state;
        assertTrue(lock.isHeld());
        assertArrayEquals(new Object[] {"success", null}, dart.call(channel, "releaseMulticastLock", null));
        assertFalse(lock.isHeld());
        // An unknown method such as lock answers notImplemented rather than an error.
        assertEquals(true, dart.call(channel, "isSupported", null)[1]);
        assertArrayEquals(new Object[] {"notImplemented"}, dart.call(channel, "lock", null));
    }

    @Test
    public void networkSettingsOpenAsNewTasks() throws Exception {
        DartSide dart = new DartSide();
        String channel = "lxq.thub.com/network_settings";
        assertArrayEquals(new Object[] {"success", null}, dart.call(channel, "openWifiSettings", null));
        // getNextStartedActivity removes the intent it returns, so each check reads the intent of
        // the call made just before it.
        Intent wifi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.WIFI_SETTINGS", wifi.getAction());
        // FLAG_ACTIVITY_NEW_TASK must be set on both intents.
        assertTrue((wifi.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertArrayEquals(new Object[] {"success", null}, dart.call(channel, "openHotspotSettings", null));
        Intent hotspot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.NETWORK_AND_INTERNET_SETTINGS", hotspot.getAction());
        assertTrue((hotspot.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void keepAliveServiceRunsInForegroundUntilStopped() throws Exception {
        DartSide dart = new DartSide();
        String channel = "lxq.thub.com/keep_alive";
        assertEquals(true, dart.call(channel, "startKeepAlive", null)[1]);
        // call already ran runServices, so the service started by startKeepAlive is created and
        // started under its class name.
        ShadowService service = shadowOf(dart.services.get(FileTransferForegroundService.class.getName()).get());
        // The foreground notification must use id 1001 and channel file_transfer, be ongoing, and
        // open MainActivity through its content intent.
        assertEquals(1001, service.getLastForegroundNotificationId());
        Notification notification = service.getLastForegroundNotification();
        assertEquals("file_transfer", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // getLatestWakeLock is the last wake lock created through PowerManager; its level is read
        // from mFlags by reflection because WakeLock has no getter for it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
        assertEquals(true, dart.call(channel, "isKeepAliveRunning", null)[1]);

        assertArrayEquals(new Object[] {"success", null}, dart.call(channel, "stopKeepAlive", null));
        assertFalse(lock.isHeld());
        assertEquals(false, dart.call(channel, "isKeepAliveRunning", null)[1]);

        // Destroying the activity while the service runs must queue a stop for it: runServices
        // then destroys the service, which leaves the map empty and the service's static wakeLock
        // null.
        dart.call(channel, "startKeepAlive", null);
        dart.controller.destroy();
        dart.runServices();
        assertTrue(dart.services.isEmpty());
        assertNull(FileTransferForegroundService.wakeLock);
    }

    /**
     * TemporaryFolder.newFile fails on a name that already exists, so each call within a test
     * needs its own name.
     */
    private String write(String name, String text) throws Exception {
        File file = dir.newFile(name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }
}

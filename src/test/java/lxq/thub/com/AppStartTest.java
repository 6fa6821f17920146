/*
 * Starts the app through DartSide, checks that the cpu_monitor channel answers getCpuStats with
 * the core count, and checks that destroying the controller removes its handlers.
 */
package lxq.thub.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startedAppAnswersCpuStatsAndDestroyDetachesHandlers() throws Exception {
        DartSide dart = new DartSide();
        Object[] reply = dart.call("lxq.thub.com/cpu_monitor", "getCpuStats", null);
        assertEquals("success", reply[0]);
        // The reported coreCount must equal what the JVM reports as available processors.
        assertEquals(Runtime.getRuntime().availableProcessors(), ((Map) reply[1]).get("coreCount"));

        dart.controller.destroy();
        // A null reply means no handler is registered on the channel anymore.
        assertNull(dart.call("lxq.thub.com/cpu_monitor", "getCpuStats", null));
    }
}

/*
 * Drives MainActivity under Robolectric the way Dart code would: the activity is built and set up
 * once, calls go out through the binary messenger of its Flutter engine, and each call blocks by
 * idling the main looper until its reply is filled in. After every call runServices plays the
 * host's part for services, so a service the handler started or stopped during that call is
 * created, started or destroyed before the caller looks. The services map persists across calls
 * and keys each running service by class name, while listen routes every event of a channel into
 * the shared events list in arrival order.
 */
package lxq.thub.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodReply;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Dart side, for the tests and the start command: starts MainActivity through the engine
 * stand-in, sends method calls through its messenger and runs the main looper until each reply
 * comes back. Events of the channels it listens to are collected in order.
 */
public final class DartSide {
    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so the
     * engine exists before the messenger is read on the next line.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final BinaryMessenger messenger = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
    /**
     * A copy-on-write list lets callers iterate the events while listeners keep appending to it.
     */
    public final List<Object> events = new CopyOnWriteArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** The reply ({"success", value}, {"error", code, message, details}, {"notImplemented"}), or null with no handler. */
    public Object[] call(String channel, String method, Object arguments) throws InterruptedException {
        MethodReply reply = messenger.invokeMethod(channel, method, arguments);
        if (reply == null) {
            return null;
        }
        // Waits at most 120000 ms: each idle runs queued main-thread work, and the 2 ms sleep
        // gives replies coming from other threads time to post back; if the deadline passes, a
        // still-null reply.reply is returned as it is.
        long deadline = System.currentTimeMillis() + 120_000;
        while (reply.reply == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        // One more idle runs whatever the reply posted after it was set, before services are
        // driven.
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        return reply.reply;
    }

    /** The host's part: creates and starts each service the app started, from its intent; destroys each one it stopped. */
    public void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every start intent queued since the last drain; the first intent for a class name
        // builds and creates that service, and each intent then reaches onStartCommand with flags
        // 0 and start id 1.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                Class<? extends Service> cls = ReflectionHelpers.loadClass(getClass().getClassLoader(), name).asSubclass(Service.class);
                services.put(name, Robolectric.buildService(cls, intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            // A stop for a class that was never started here finds nothing in the map and is
            // ignored.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    public void listen(String channel) {
        // Arguments are null, and each event is appended to events in the order it arrives.
        messenger.listen(channel, null, events::add);
    }
}

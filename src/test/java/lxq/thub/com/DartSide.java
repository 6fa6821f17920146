package lxq.thub.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The Dart side, for the tests and the start command: starts MainActivity through the engine
 * stand-in, sends method calls through its messenger and runs the main looper until each reply
 * comes back. Events of the channels it listens to are collected in order.
 */
public final class DartSide {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final v3.c_2 messenger = controller.get().engine.c.r;
    public final List<Object> events = new CopyOnWriteArrayList<>();

    /** The reply ({"success", value}, {"error", code, message, details}, {"notImplemented"}), or null with no handler. */
    public Object[] call(String channel, String method, Object arguments) throws InterruptedException {
        da.l_2 reply = messenger.invokeMethod(channel, method, arguments);
        if (reply == null) {
            return null;
        }
        long deadline = System.currentTimeMillis() + 120_000;
        while (reply.reply == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reply.reply;
    }

    public void listen(String channel) {
        messenger.listen(channel, null, events::add);
    }
}

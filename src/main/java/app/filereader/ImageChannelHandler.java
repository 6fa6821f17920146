package app.filereader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import lxq.thub.com.FileTransferForegroundService;

public final class ImageChannelHandler implements ea.n_2, ChannelPlugin {

    public final Context context;

    public ImageChannelHandler(Context context, v9.c_2 binding) {
        this.context = context;
        ea.p_2 channel = new ea.p_2((v3.c_2) binding.c.r, "lxq.thub.com/keep_alive");
        channel.b(this);
    }

    @Override
    public final void dispose() {
        // Stops the service the same way stopKeepAlive does, so teardown stops it even without an
        // explicit stop call.
        Intent intent = new Intent(this.context, FileTransferForegroundService.class);
        intent.setAction("lxq.thub.com.action.STOP");
        this.context.stopService(intent);
    }

    @Override
    public final void onMethodCall(ea.m_2 call, ea.o_2 result) {
        boolean success;
        // 相同上下文，集中处理
        String action = call.a;
        Context ctx = this.context;
        if (action != null) {
            switch (action) {
                case "stopKeepAlive":
                    Intent intent = new Intent(ctx, FileTransferForegroundService.class);
                    intent.setAction("lxq.thub.com.action.STOP");
                    ctx.stopService(intent);
                    ((da.l_2) result).success(null);
                    return;
                case "startKeepAlive":
                    success = false;
                    try {
                        Intent intent2 = new Intent(ctx, FileTransferForegroundService.class);
                        intent2.setAction("lxq.thub.com.action.START");
                        // From API 26 the service must be started with startForegroundService and
                        // must then enter the foreground promptly. A refused start is caught and
                        // reported as false.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ctx.startForegroundService(intent2);
                        } else {
                            ctx.startService(intent2);
                        }
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                    ((da.l_2) result).success(success);
                    return;
                case "isKeepAliveRunning":
                    // Running means the service's static wake lock is held, not that the service
                    // exists; a null lock reads as not running.
                    PowerManager.WakeLock wl = FileTransferForegroundService.wakeLock;
                    success = wl != null && wl.isHeld();
                    ((da.l_2) result).success(success);
                    return;
                default:
                    break;
            }
        }

        ((da.l_2) result).notImplemented();
    }
}

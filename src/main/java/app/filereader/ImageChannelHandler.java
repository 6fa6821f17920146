/*
 * Starts, stops and queries a file-transfer foreground service for Flutter through one method
 * channel. Start and stop are sent as intents to FileTransferForegroundService with START or STOP
 * actions. Whether it is running is judged only from that service's static wakeLock. dispose sends
 * the same stop intent as stopKeepAlive.
 */
package app.filereader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import lxq.thub.com.FileTransferForegroundService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ImageChannelHandler implements MethodChannel.MethodCallHandler, ChannelPlugin {

    public final Context context;

    public ImageChannelHandler(Context context, FlutterEngine engine) {
        this.context = context;
        // The channel is not stored, so dispose does not detach the handler; it only stops the
        // service.
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "lxq.thub.com/keep_alive");
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void dispose() {
        Intent intent = new Intent(this.context, FileTransferForegroundService.class);
        intent.setAction("lxq.thub.com.action.STOP");
        this.context.stopService(intent);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        boolean success;
        // 相同上下文，集中处理
        String action = call.method;
        Context ctx = this.context;
        if (action != null) {
            switch (action) {
                case "stopKeepAlive":
                    Intent intent = new Intent(ctx, FileTransferForegroundService.class);
                    intent.setAction("lxq.thub.com.action.STOP");
                    ctx.stopService(intent);
                    result.success(null);
                    return;
                case "startKeepAlive":
                    success = false;
                    try {
                        Intent startIntent = new Intent(ctx, FileTransferForegroundService.class);
                        startIntent.setAction("lxq.thub.com.action.START");
                        // On API 26 and above the service is started with startForegroundService;
                        // older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ctx.startForegroundService(startIntent);
                        } else {
                            ctx.startService(startIntent);
                        }
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                    result.success(success);
                    return;
                case "isKeepAliveRunning":
                    // Reports running only when the service's static wake lock exists and is held.
                    // A null lock, or one that was released, gives false.
                    PowerManager.WakeLock wakeLock = FileTransferForegroundService.wakeLock;
                    success = wakeLock != null && wakeLock.isHeld();
                    result.success(success);
                    return;
                default:
                    break;
            }
        }

        result.notImplemented();
    }
}

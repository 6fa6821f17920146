/*
 * Runs as a started foreground service that holds a partial wake lock from onCreate until
 * onDestroy. It also shows an ongoing low-importance notification that opens MainActivity.
 * onStartCommand only reacts to the stop action, and stopping leads to onDestroy, which releases
 * the lock.
 */
package lxq.thub.com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 文件传输前台服务。
 *
 * 功能：
 * 1. 以前台服务形式保持传输进程存活
 * 2. 持有 PARTIAL_WAKE_LOCK，防止锁屏后 CPU 休眠中断传输
 * 3. 显示持久通知，告知用户后台传输状态
 */
public final class FileTransferForegroundService extends Service {

    private static final String CHANNEL_ID = "file_transfer";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Static, so it outlives any single instance; it is null if acquisition failed or after
     * onDestroy.
     */
    public static PowerManager.WakeLock wakeLock;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent falls through safely. Both paths return START_NOT_STICKY, so the system
        // does not recreate the service after killing it.
        if ("lxq.thub.com.action.STOP".equals(intent != null ? intent.getAction() : null)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    @Override public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onCreate() {
        super.onCreate();

        // 获取 WakeLock，锁屏后保持 CPU 唤醒
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "thub:file_transfer");
            // Acquired with no timeout and held until onDestroy; any failure is swallowed and the
            // service runs without the lock.
            lock.acquire();
            wakeLock = lock;
        } catch (Exception ignored) {}

        // 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, "文件传输", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }

        // 构建持久通知（点击可切回 App）
        Intent openApp = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is needed because Android 12 and later require every PendingIntent to
        // declare whether it is mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(
            this, 0, openApp,
            PendingIntent.FLAG_IMMUTABLE
        );

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("文件传输中")
                .setContentText("正在后台传输文件，锁屏不会中断")
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        } else {
            notification = new Notification.Builder(this)
                .setContentTitle("文件传输中")
                .setContentText("正在后台传输文件，锁屏不会中断")
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        }

        // Called from onCreate, so the notification is posted under id 1001 as soon as the service
        // is created.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public final void onDestroy() {
        // 释放 WakeLock
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception ignored) {
        } finally {
            // Cleared even when release throws.
            wakeLock = null;
        }
        super.onDestroy();
    }
}

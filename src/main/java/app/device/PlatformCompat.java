package app.device;

import android.app.Notification;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.metrics.LogSessionId;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import d0.d_2;

import d3.e_2;

import h0.y_2;

import j6.h_2;

import n1.f_2;

public abstract class PlatformCompat {
    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }

    public static void disableAuthenticationRequired(Notification.Action.Builder notificationActionBuilder) {
        notificationActionBuilder.setAuthenticationRequired(false);
    }

    public static void setLogSessionId(h5.c_2 mediaFormatHolder, m1.h_2 playbackSession) {
        LogSessionId logSessionId = playbackSession.a();
        // The session id is written only when it differs from m1.c_2.d(), so the format never
        // carries that value.
        if (!logSessionId.equals(m1.c_2.d())) {
            String stringId = logSessionId.getStringId();
            ((MediaFormat) mediaFormatHolder.b).setString("log-session-id", stringId);
        }
    }

    public static LocationRequest buildLocationRequest(c0.c_2 config) {
        long intervalMillis = config.b;
        long minUpdateIntervalMillis = config.c;
        // -1 means the fastest interval was never set, so it defaults to the regular interval.
        if (minUpdateIntervalMillis == -1L) {
            minUpdateIntervalMillis = intervalMillis;
        }

        // The duration and update count are set to their maximums, so the request stays active
        // until it is removed. A zero max delay turns off batched delivery.
        LocationRequest request = (new LocationRequest.Builder(intervalMillis)).setQuality(config.a).setMinUpdateIntervalMillis(minUpdateIntervalMillis).setDurationMillis(Long.MAX_VALUE).setMaxUpdates(Integer.MAX_VALUE).setMinUpdateDistanceMeters(config.d).setMaxUpdateDelayMillis(0L).build();
        return request;
    }

    public static y_2 getRoundedCorner(Display display, int cornerPosition) {
        y_2 roundedCornerInfo = null;
        // RoundedCorner exists only from API 31. Older platforms, and displays without that
        // corner, yield null.
        if (Build.VERSION.SDK_INT >= 31) {
            RoundedCorner roundedCorner = display.getRoundedCorner(cornerPosition);
            if (roundedCorner != null) {
                int reportedPosition = roundedCorner.getPosition();
                int position;
                switch (reportedPosition) {
                    case 0:
                        position = 0;
                        break;
                    case 1:
                        position = 1;
                        break;
                    case 2:
                        position = 2;
                        break;
                    case 3:
                        position = 3;
                        break;
                    default:
                        // Positions outside 0–3 are reported and return null instead of building
                        // corner info.
                        m8.c_2.m(io.flutter.view.e_2.g(reportedPosition, "Invalid position: "));
                        return null;
                }

                roundedCornerInfo = new y_2(position, roundedCorner.getRadius(), roundedCorner.getCenter());
            }

            return roundedCornerInfo;
        } else {
            return null;
        }
    }

    public static void requestLocationUpdates(LocationManager locationManager, String provider, LocationRequest locationRequest, d_2 listener, h_2 executor) {
        locationManager.requestLocationUpdates(provider, locationRequest, listener, executor);
    }

    public static f_2 getOffloadInfo(AudioFormat audioFormat, AudioAttributes audioAttributes, boolean supportFlag) {
        int playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, audioAttributes);
        // 0 means offload is not supported for this format and these attributes.
        if (playbackOffloadSupport == 0) {
            return f_2.d;
        } else {
            e_2 builder = new e_2();
            // Gapless offload (value 2) is only taken into account above API 32.
            boolean gaplessSupported = Build.VERSION.SDK_INT > 32 && playbackOffloadSupport == 2;
            builder.a = true;
            builder.b = gaplessSupported;
            builder.c = supportFlag;
            return builder.a();
        }
    }
}

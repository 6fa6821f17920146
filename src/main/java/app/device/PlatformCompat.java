/*
 * Wraps Android platform calls for location, notification actions, codec log sessions, display
 * corners and audio offload in static helpers that convert between app-side config objects and
 * framework types. The methods share no state and none calls another; each takes the framework
 * objects it needs from the caller. Only getRoundedCorner (S and above) and getOffloadInfo
 * (gapless above S_V2) check the SDK level; the other helpers call the newer APIs with no check of
 * their own.
 */
package app.device;

import android.app.Notification;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.metrics.LogSessionId;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import codec.CodecConfiguration;

import concurrent.DirectExecutor;

import display.RoundedCornerInfo;

import location.LastLocationListener;
import location.LocationRequestConfig;

import logging.WarningLog;

import playback.LogSessionIds;
import playback.OffloadSupport;
import playback.OffloadSupportBuilder;
import playback.PlayerId;

import strings.PrefixedNumber;

public abstract class PlatformCompat {
    /**
     * Reports whether the platform flagged this fix as coming from a mock provider.
     */
    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }

    /**
     * Turning the flag off lets the action run without the user first unlocking the device.
     */
    public static void disableAuthenticationRequired(Notification.Action.Builder notificationActionBuilder) {
        notificationActionBuilder.setAuthenticationRequired(false);
    }

    public static void setLogSessionId(CodecConfiguration codecConfiguration, PlayerId playerId) {
        LogSessionId logSessionId = playerId.getLogSessionId();
        // The session id is written only when it differs from LogSessionIds.none(), so the format never
        // carries that value.
        if (!logSessionId.equals(LogSessionIds.none())) {
            codecConfiguration.mediaFormat.setString("log-session-id", logSessionId.getStringId());
        }
    }

    /**
     * A minUpdateIntervalMillis of -1 means use the main interval, so interval 5000 with -1 gives
     * a minimum of 5000 ms.
     */
    public static LocationRequest buildLocationRequest(LocationRequestConfig config) {
        long intervalMillis = config.intervalMillis;
        long minUpdateIntervalMillis = config.minUpdateIntervalMillis;
        if (minUpdateIntervalMillis == -1L) {
            minUpdateIntervalMillis = intervalMillis;
        }

        // The maximum duration and update count leave the request open with no time or count
        // limit, and a max delay of 0 asks for each fix at once rather than in batches.
        return (new LocationRequest.Builder(intervalMillis)).setQuality(config.quality).setMinUpdateIntervalMillis(minUpdateIntervalMillis).setDurationMillis(Long.MAX_VALUE).setMaxUpdates(Integer.MAX_VALUE).setMinUpdateDistanceMeters(config.minUpdateDistanceMeters).setMaxUpdateDelayMillis(0L).build();
    }

    /**
     * Returns null below S, when the display reports no corner at that position, or when the
     * reported position is not one of the four known ones; otherwise it numbers corners 0 to 3
     * clockwise from top-left.
     */
    public static RoundedCornerInfo getRoundedCorner(Display display, int cornerPosition) {
        RoundedCornerInfo roundedCornerInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RoundedCorner roundedCorner = display.getRoundedCorner(cornerPosition);
            if (roundedCorner != null) {
                int reportedPosition = roundedCorner.getPosition();
                int position;
                switch (reportedPosition) {
                    case RoundedCorner.POSITION_TOP_LEFT:
                        position = 0;
                        break;
                    case RoundedCorner.POSITION_TOP_RIGHT:
                        position = 1;
                        break;
                    case RoundedCorner.POSITION_BOTTOM_RIGHT:
                        // For example, POSITION_BOTTOM_RIGHT becomes 2 in the RoundedCornerInfo.
                        position = 2;
                        break;
                    case RoundedCorner.POSITION_BOTTOM_LEFT:
                        position = 3;
                        break;
                    default:
                        // An unknown position logs a warning and yields null rather than an info
                        // with an invalid index.
                        WarningLog.warn(PrefixedNumber.of(reportedPosition, "Invalid position: "));
                        return null;
                }

                roundedCornerInfo = new RoundedCornerInfo(position, roundedCorner.getRadius(), roundedCorner.getCenter());
            }

            return roundedCornerInfo;
        } else {
            return null;
        }
    }

    public static void requestLocationUpdates(LocationManager locationManager, String provider, LocationRequest locationRequest, DirectExecutor executor, LastLocationListener listener) {
        // Fixes are delivered to the listener through the given executor.
        locationManager.requestLocationUpdates(provider, locationRequest, executor, listener);
    }

    public static OffloadSupport getOffloadInfo(AudioFormat audioFormat, AudioAttributes audioAttributes, boolean speedChangeSupported) {
        int playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, audioAttributes);
        if (playbackOffloadSupport == AudioManager.PLAYBACK_OFFLOAD_NOT_SUPPORTED) {
            return OffloadSupport.NOT_SUPPORTED;
        } else {
            OffloadSupportBuilder builder = new OffloadSupportBuilder();
            // Gapless needs both a newer SDK and a gapless answer from the platform, so a gapless
            // answer on S_V2 still yields supported true with gaplessSupported false.
            boolean gaplessSupported = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && playbackOffloadSupport == AudioManager.PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED;
            builder.supported = true;
            builder.gaplessSupported = gaplessSupported;
            // Speed change support is not asked of the platform; the caller's flag is passed
            // through unchanged.
            builder.speedChangeSupported = speedChangeSupported;
            return builder.build();
        }
    }
}

/*
 * Exercises PlatformCompat's static helpers for newer Android APIs through Robolectric: the
 * mock-location flag, notification action authentication, the codec log-session id, building and
 * delivering location requests, display rounded corners, audio offload support, and
 * ObjectWrapper's interface lookup. Each test builds a platform object, either directly or through
 * a shadow, calls one helper, and reads the result back from the platform object. The tests share
 * no state except the application context.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Notification;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.metrics.LogSessionId;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.RoundedCorner;
import android.view.RoundedCorners;

import app.dynamic.ObjectWrapper;

import codec.CodecConfiguration;

import concurrent.DirectExecutor;

import display.RoundedCornerInfo;

import location.LastLocationListener;
import location.LocationRequestConfig;

import playback.OffloadSupport;
import playback.PlayerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformCompatTest {
    /**
     * The Robolectric application context; its LocationManager and DisplayManager are shadowed, so
     * the tests can inject fixes and display changes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mockFlagAndActionAuthentication() {
        Location location = new Location("gps");
        // A new Location is not a mock until setMock(true), so isMockLocation has to follow the
        // platform flag in both directions.
        assertFalse(PlatformCompat.isMockLocation(location));
        location.setMock(true);
        assertTrue(PlatformCompat.isMockLocation(location));

        // The builder starts with authentication required, so the check on the built Action proves
        // that the helper cleared it.
        Notification.Action.Builder action = new Notification.Action.Builder(null, "Open", null).setAuthenticationRequired(true);
        PlatformCompat.disableAuthenticationRequired(action);
        assertFalse(action.build().isAuthenticationRequired());
    }

    @Test
    public void logSessionIdWrittenUnlessNone() {
        MediaFormat format = new MediaFormat();
        // With LOG_SESSION_ID_NONE the format must get no "log-session-id" key at all, not an
        // empty value.
        PlatformCompat.setLogSessionId(new CodecConfiguration(format), new PlayerId(LogSessionId.LOG_SESSION_ID_NONE));
        assertFalse(format.containsKey("log-session-id"));
        PlatformCompat.setLogSessionId(new CodecConfiguration(format), new PlayerId(new LogSessionId("a1b2")));
        assertEquals("a1b2", format.getString("log-session-id"));
    }

    @Test
    public void locationRequestFromConfigDeliversThroughListenerAndExecutor() {
        // The config holds quality, a 2000 ms interval, a minimum update interval of -1 and a
        // minimum distance of 5 m. The -1 comes back as 2000, the interval itself, while the
        // explicit 500 in the second request is kept.
        LocationRequest request = PlatformCompat.buildLocationRequest(new LocationRequestConfig(LocationRequest.QUALITY_HIGH_ACCURACY, 2000L, -1L, 5f));
        assertEquals(LocationRequest.QUALITY_HIGH_ACCURACY, request.getQuality());
        assertEquals(2000L, request.getIntervalMillis());
        assertEquals(2000L, request.getMinUpdateIntervalMillis());
        assertEquals(5f, request.getMinUpdateDistanceMeters(), 0f);
        assertEquals(500L, PlatformCompat.buildLocationRequest(new LocationRequestConfig(LocationRequest.QUALITY_LOW_POWER, 2000L, 500L, 0f)).getMinUpdateIntervalMillis());

        LocationManager manager = context.getSystemService(LocationManager.class);
        LastLocationListener listener = new LastLocationListener();
        // The assert follows simulateLocation with no looper idle, so the fix must reach the
        // listener through the given executor at once.
        PlatformCompat.requestLocationUpdates(manager, LocationManager.GPS_PROVIDER, request, new DirectExecutor(), listener);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        shadowOf(manager).simulateLocation(fix);
        assertEquals(48.1, listener.last.getLatitude(), 0.0);
    }

    @Test
    public void roundedCornerByPosition() {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // The default shadowed display reports no rounded corners, so the lookup returns null
        // instead of an empty RoundedCornerInfo.
        assertNull(PlatformCompat.getRoundedCorner(display, RoundedCorner.POSITION_TOP_LEFT));

        // Copy the live display info, give it four corners as (position, radius, center x, center
        // y), and push it through the shadow's changeDisplay, so that the same Display object
        // reports the new corners.
        DisplayInfo info = new DisplayInfo();
        display.getDisplayInfo(info);
        info.roundedCorners = new RoundedCorners(new RoundedCorner(0, 0, 0, 0), new RoundedCorner(1, 0, 0, 0),
                new RoundedCorner(2, 24, 456, 776), new RoundedCorner(3, 0, 0, 0));
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                from(int.class, Display.DEFAULT_DISPLAY), from(DisplayInfo.class, info));
        RoundedCornerInfo corner = PlatformCompat.getRoundedCorner(display, RoundedCorner.POSITION_BOTTOM_RIGHT);
        // Three fields are joined into one string so a single assert checks them: position 2,
        // radius 24 and center y 776, all taken from the third corner.
        assertEquals("2 24 776", corner.position + " " + corner.radius + " " + corner.center.y);
    }

    @Test
    public void offloadInfoFollowsPlatformSupport() {
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_MP3).build();
        AudioAttributes attributes = new AudioAttributes.Builder().build();
        // With no support configured in the shadow, the helper returns the shared NOT_SUPPORTED
        // instance itself.
        assertSame(OffloadSupport.NOT_SUPPORTED, PlatformCompat.getOffloadInfo(format, attributes, true));

        // With the shadow level at 2, all three flags are set; with level 1 only supported is set,
        // whatever is passed for the gapless argument.
        ShadowAudioSystem.setOffloadPlaybackSupport(format, attributes, 2);
        OffloadSupport gapless = PlatformCompat.getOffloadInfo(format, attributes, true);
        assertTrue(gapless.supported && gapless.gaplessSupported && gapless.speedChangeSupported);
        ShadowAudioSystem.setOffloadPlaybackSupport(format, attributes, 1);
        OffloadSupport plain = PlatformCompat.getOffloadInfo(format, attributes, false);
        assertTrue(plain.supported);
        assertFalse(plain.gaplessSupported || plain.speedChangeSupported);
    }

    @Test
    public void objectWrapperAnswersForItsDescriptor() {
        ObjectWrapper wrapper = new ObjectWrapper(new Object());
        // The wrapper returns itself only for this exact descriptor string and null for any other.
        assertSame(wrapper, wrapper.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper"));
        assertNull(wrapper.queryLocalInterface("other"));
    }
}

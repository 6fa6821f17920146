/*
 * Gates MediaExtractor.setDataSource(String) on ShadowMediaExtractor's static track registry, so
 * only paths served through MediaHost.serveTrack open, and any other path sends the caller down
 * its IOException path before the shadow sees it.
 */
package lxq.thub.com;

import android.media.MediaExtractor;

import java.io.IOException;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.Util;

/**
 * The host's MediaExtractor: as on a device, a source it knows no media of (no track registered
 * with ShadowMediaExtractor.addTrack) fails to open, where Robolectric's shadow gives no tracks.
 */
@Implements(MediaExtractor.class)
public class HostMediaExtractor extends ShadowMediaExtractor {

    @Override
    @Implementation
    protected void setDataSource(String path) {
        // tracksMap is private in ShadowMediaExtractor, so it is read by reflection; the key is
        // built from the path with DataSource.toDataSource, as MediaHost.serveTrack does when it
        // registers.
        Map<DataSource, ?> tracks = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
        if (!tracks.containsKey(DataSource.toDataSource(path))) {
            // sneakyThrow lets the checked IOException escape a method that declares none.
            throw Util.sneakyThrow(new IOException("Failed to instantiate extractor: " + path));
        }
        super.setDataSource(path);
    }
}

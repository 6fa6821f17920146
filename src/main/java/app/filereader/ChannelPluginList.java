/*
 * Creates the app's channel plugins for one FlutterEngine and exposes them as a list through the
 * Subtitle interface, as a single event at time 0. The second constructor builds every plugin
 * itself; the first takes a list that is already built. getCues returns the whole list for any
 * non-negative time and an empty list for a negative one.
 */
package app.filereader;

import android.content.Context;

import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lxq.thub.com.AudioConvertMethodChannel;

import io.flutter.embedding.engine.FlutterEngine;
import kotlin.collections.ArraysKt;

public final class ChannelPluginList implements Subtitle {
    /**
     * Stored as given, with no copy, by the first constructor.
     */
    public final List plugins;

    public ChannelPluginList(List plugins) {
        this.plugins = plugins;
    }

    public ChannelPluginList(Context context, FlutterEngine engine) {
        Objects.requireNonNull(engine);
        // Builds every channel plugin once for this engine. The three MediaChannelHandler
        // instances differ only by constructor variant (1, default, 2).
        ChannelPlugin[] pluginArray = new ChannelPlugin[]{new AudioExtractor(engine), new AudioConvertMethodChannel(engine), new MediaChannelHandler(engine, context, 1), new MediaChannelHandler(engine), new MediaChannelHandler(engine, context, 2), new MediaSaverPlugin(context, engine), new ImageChannelHandler(context, engine)};
        // The list returned by asList is backed by the array and has fixed size.
        this.plugins = ArraysKt.asList(pluginArray);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Negative times return 0; every other time returns -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public long getEventTime(int index) {
        // Zero is the only valid index, matching the count of 1 from getEventTimeCount.
        if (index != 0) {
            throw new IllegalArgumentException();
        }
        return 0L;
    }

    @Override
    public List getCues(long timeUs) {
        if (timeUs >= 0L) {
            return this.plugins;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}

/*
 * Holds, as final fields, the engine-side handles a plugin receives when attached and detached:
 * the Android context, the engine with its renderer and platform view registry, and the channel
 * registrar and binary messenger used to set up channels. The values are set once in the
 * constructor and never reassigned.
 */
package plugin.binding;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.ChannelRegistrar;

public final class FlutterPluginBinding {

    public final Context context;

    public final FlutterEngine flutterEngine;

    public final ChannelRegistrar channelRegistrar;

    public final FlutterRenderer renderer;

    public final PlatformViewRegistry platformViewRegistry;

    public final BinaryMessenger binaryMessenger;

    /**
     * Stores each argument exactly as given, with no null checks, so a null passed here stays null
     * in that field.
     */
    public FlutterPluginBinding(Context context, FlutterEngine flutterEngine, ChannelRegistrar channelRegistrar, FlutterRenderer renderer, PlatformViewRegistry platformViewRegistry, BinaryMessenger binaryMessenger) {
        this.context = context;
        this.flutterEngine = flutterEngine;
        this.channelRegistrar = channelRegistrar;
        this.renderer = renderer;
        this.platformViewRegistry = platformViewRegistry;
        this.binaryMessenger = binaryMessenger;
    }
}

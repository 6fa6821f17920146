package plugin.binding;

import android.content.Context;

import io.flutter.embedding.engine.renderer.k;
import io.flutter.plugin.platform.j_2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Holds the objects handed to a plugin when it attaches. All fields are final, set once in the
 * constructor, and never checked for null.
 */
public final class FlutterPluginBinding {

    public final Context context;

    public final FlutterEngine messenger;

    public final ea.f_2 channelRegistrar;

    public final k renderer;

    public final j_2 platformViews;

    public final BinaryMessenger textureRegistry;

    public FlutterPluginBinding(Context context, FlutterEngine messenger, ea.f_2 channelRegistrar, k renderer, j_2 platformViews, BinaryMessenger textureRegistry) {
        super();
        this.context = context;
        this.messenger = messenger;
        this.channelRegistrar = channelRegistrar;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.textureRegistry = textureRegistry;
    }
}

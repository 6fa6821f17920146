package plugin.binding;

import android.content.Context;

import ea.f_2;

import io.flutter.embedding.engine.renderer.k;
import io.flutter.plugin.platform.j_2;

/**
 * Holds the objects handed to a plugin when it attaches. All fields are final, set once in the
 * constructor, and never checked for null.
 */
public final class FlutterPluginBinding {

    public final Context context;

    public final v9.c_2 messenger;

    public final f_2 channelRegistrar;

    public final k renderer;

    public final j_2 platformViews;

    public final v3.c_2 textureRegistry;

    public FlutterPluginBinding(Context context, v9.c_2 messenger, f_2 channelRegistrar, k renderer, j_2 platformViews, v3.c_2 textureRegistry) {
        super();
        this.context = context;
        this.messenger = messenger;
        this.channelRegistrar = channelRegistrar;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.textureRegistry = textureRegistry;
    }
}

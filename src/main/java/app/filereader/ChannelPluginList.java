package app.filereader;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import g3.d_2;
import k5.e_2;
import lxq.thub.com.AudioConvertMethodChannel;
import ua.j_2;
import v9.c_2;

public final class ChannelPluginList implements d_2 {
    public final List plugins;

    public ChannelPluginList(List plugins) {
        this.plugins = plugins;
    }

    public ChannelPluginList(Context context, c_2 binding) {
        binding.getClass();
        // Builds every channel plugin once for this binding. The three MediaChannelHandler
        // instances differ only by constructor variant (1, default, 2).
        ChannelPlugin[] pluginArray = new ChannelPlugin[]{new AudioExtractor(binding), new AudioConvertMethodChannel(binding), new MediaChannelHandler(binding, context, 1), new MediaChannelHandler(binding), new MediaChannelHandler(binding, context, 2), new MediaSaverPlugin(context, binding), new ImageChannelHandler(context, binding)};
        this.plugins = j_2.z(pluginArray);
    }

    @Override
    public int a(long windowIndex) {
        // Negative indices return 0; every other index returns -1.
        return windowIndex < 0L ? 0 : -1;
    }

    @Override
    public long d(int descendingPeriodIndex) {
        e_2.i(descendingPeriodIndex == 0);
        return 0L;
    }

    @Override
    public List e(long timelinePositionUs) {
        // The full plugin list is returned only for non-negative positions; negative ones get an
        // empty list.
        if (timelinePositionUs >= 0L) {
            return this.plugins;
        } else {
            List emptyList = Collections.emptyList();
            return emptyList;
        }
    }

    @Override
    public int f() {
        return 1;
    }
}

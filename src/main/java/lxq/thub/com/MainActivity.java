package lxq.thub.com;

import app.filereader.ChannelPlugin;
import app.filereader.ChannelPluginList;

import u9.b_2;

public final class MainActivity extends b_2 {

    public ChannelPluginList disposables;

    @Override
    public final void configureFlutterEngine(v9.c_2 engine) {
        disposables = new ChannelPluginList(this, engine);
    }

    @Override
    public final void onDestroy() {
        // Each plugin is disposed so that its jobs and channels end with the activity.
        if (disposables != null) {
            for (Object plugin : disposables.plugins) {
                ((ChannelPlugin) plugin).dispose();
            }
        }
        disposables = null;
        super.onDestroy();
    }
}

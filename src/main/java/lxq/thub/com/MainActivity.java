/*
 * Builds the plugin list once the Flutter engine is configured; on destroy, calls dispose on each
 * plugin and then drops the list.
 */
package lxq.thub.com;

import app.filereader.ChannelPlugin;
import app.filereader.ChannelPluginList;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public final class MainActivity extends FlutterActivity {

    public ChannelPluginList disposables;

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        disposables = new ChannelPluginList(this, engine);
    }

    @Override
    public final void onDestroy() {
        // The list is null if the activity is destroyed before configureFlutterEngine runs.
        if (disposables != null) {
            for (Object plugin : disposables.plugins) {
                ((ChannelPlugin) plugin).dispose();
            }
        }
        disposables = null;
        super.onDestroy();
    }
}

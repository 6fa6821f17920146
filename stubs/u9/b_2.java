// Stand-in for the Flutter engine's FlutterActivity (the host): makes the engine when created and
// hands it to configureFlutterEngine, where the app registers its plugins.
package u9;

import android.app.Activity;
import android.os.Bundle;

public class b_2 extends Activity {
    public v9.c_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new v9.c_2();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(v9.c_2 flutterEngine) {
    }
}

// Stand-in for the Flutter engine's MethodChannel.Result under the name the files use.
package ea;

import io.flutter.plugin.common.MethodChannel;

public interface o_2 extends MethodChannel.Result {
}

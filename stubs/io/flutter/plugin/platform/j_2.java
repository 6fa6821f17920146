// Stand-in for the Flutter engine's platform-views type held by FlutterPluginBinding.
package io.flutter.plugin.platform;

public interface j_2 {
}

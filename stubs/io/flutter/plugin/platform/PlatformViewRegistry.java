// Stand-in for the Flutter engine's platform-view registry held by FlutterPluginBinding.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}

// Stand-in for a Flutter engine type held by FlutterPluginBinding (its channel registrar).
package io.flutter.plugin.common;

public interface ChannelRegistrar {
}

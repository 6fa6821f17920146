// Stand-in for the Flutter engine's renderer type held by FlutterPluginBinding.
package io.flutter.embedding.engine.renderer;

public interface FlutterRenderer {
}

// Stand-in for a Flutter engine type held by FlutterPluginBinding (the platform-view registry).
package ea;

public interface f_2 {
}

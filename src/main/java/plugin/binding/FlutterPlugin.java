/*
 * Contract for a plugin that receives a binding when attached to and detached from an engine.
 */
package plugin.binding;

public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding);

    void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding);
}

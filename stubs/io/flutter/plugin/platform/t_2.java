// Stand-in for a Flutter engine platform-view flag: e sets it.
package io.flutter.plugin.platform;

public final class t_2 {
    public boolean a = true;

    public void e(boolean value) {
        a = value;
    }
}

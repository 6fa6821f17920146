// Stand-in for a Flutter engine platform-view flag: set sets it.
package io.flutter.plugin.platform;

public final class PlatformViewFlag {
    public boolean value = true;

    public void set(boolean value) {
        this.value = value;
    }
}

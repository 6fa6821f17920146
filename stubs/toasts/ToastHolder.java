// Stand-in for a bundled plugin's toast holder: the toast to show, if any.
package toasts;

public final class ToastHolder {
    public Object toast;
}

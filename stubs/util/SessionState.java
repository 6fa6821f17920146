// Stand-in for a bundled media library's state holder: the value, the handler its changes are
// posted on, and the value last delivered there.
package util;

public final class SessionState {
    public Object value;
    public Object handler;
    public Object delivered;

    public SessionState(LoopHandler handler) {
        this.handler = handler;
    }
}

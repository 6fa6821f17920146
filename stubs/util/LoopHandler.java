// Stand-in for a bundled media library's handler wrapper: hands on to Android's Handler.
package util;

import android.os.Handler;

public final class LoopHandler {
    public final Handler delegate;

    public LoopHandler(Handler delegate) {
        this.delegate = delegate;
    }

    public boolean post(Runnable runnable) {
        return delegate.post(runnable);
    }
}

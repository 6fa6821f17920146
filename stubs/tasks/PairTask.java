// Stand-in for a bundled library's two-value task: 13 hands the token to the recreate callbacks,
// 14 unregisters the callbacks from the application.
package tasks;

import android.app.Application;

import recreate.RecreateCallbacks;

public final class PairTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PairTask(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((RecreateCallbacks) first).token = second;
        } else {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}

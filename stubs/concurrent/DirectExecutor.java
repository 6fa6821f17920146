// Stand-in for a bundled library's executor: runs each task on the calling thread.
package concurrent;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}

// Stand-in for a bundled library's executor: runs each task on the calling thread.
package d0;

import java.util.concurrent.Executor;

public final class d_2 implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}

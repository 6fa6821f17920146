// Stand-in for a bundled library's action runner: execute runs its task.
package pending;

public final class ActionRunner {
    public final Runnable task;

    public ActionRunner(Runnable task) {
        this.task = task;
    }

    public static void execute(ActionRunner runner) {
        runner.task.run();
    }
}

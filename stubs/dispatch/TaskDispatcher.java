// Stand-in for a bundled library's task dispatcher: its queued tasks and the task blocking it.
package dispatch;

import java.util.ArrayList;

public final class TaskDispatcher {
    public final ArrayList<Object> pending = new ArrayList<>();
    public Object blocker;
}

// Stand-in for the media player's audio event dispatcher: the handler events are posted to, or null.
package events;

import android.os.Handler;

public final class EventDispatcher {
    public final Handler handler;

    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }
}

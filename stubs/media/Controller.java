// Stand-in for a bundled media library's controller: its timer.
package media;

import java.util.Timer;

public final class Controller {
    public final Timer timer = new Timer(true);
}

// Stand-in for a bundled media library's view refresher: refresh redraws its view.
package media;

import android.view.View;

public final class Refresher {
    public final View view;

    public Refresher(View view) {
        this.view = view;
    }

    public static void refresh(Refresher refresher) {
        refresher.view.invalidate();
    }
}

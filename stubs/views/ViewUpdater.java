// Stand-in for a bundled library's view updater: update lays its view out again.
package views;

import android.view.View;

public final class ViewUpdater {
    public final View view;

    public ViewUpdater(View view) {
        this.view = view;
    }

    public void update() {
        view.requestLayout();
    }
}

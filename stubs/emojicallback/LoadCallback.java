// Stand-in for a bundled emoji library's load callback.
package emojicallback;

import androidx.fragment.app.y0_2;

public interface LoadCallback {
    void onLoaded(y0_2 metadata);

    void onFailed(Throwable failure);
}

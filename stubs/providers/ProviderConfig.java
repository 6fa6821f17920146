// Stand-in for a bundled font library's font request: the uri the font provider serves it at.
package providers;

import android.net.Uri;

public final class ProviderConfig {
    public final Uri uri;

    public ProviderConfig(Uri uri) {
        this.uri = uri;
    }
}

// Stand-in for a bundled emoji library's font loader: its context, font request and callback;
// fetchFont fetches the requested font from its provider, cleanup drops the callback.
package emoji;

import android.content.Context;

import java.io.InputStream;

import emojicallback.LoadCallback;
import fonts.FontResult;
import providers.ProviderConfig;

public final class FontLoader {
    public final Object lock = new Object();
    public final Context context;
    public final ProviderConfig config;
    public LoadCallback callback;

    public FontLoader(Context context, ProviderConfig config, LoadCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /** Status 0 when the provider opens the font, 1 when it can't. */
    public FontResult fetchFont() {
        try (InputStream font = context.getContentResolver().openInputStream(config.uri)) {
            return new FontResult(config.uri, font != null ? 0 : 1);
        } catch (Exception e) {
            return new FontResult(config.uri, 1);
        }
    }

    public void cleanup() {
        synchronized (lock) {
            callback = null;
        }
    }
}

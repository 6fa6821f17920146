// Stand-in for a bundled emoji library's load callback.
package emojicallback;

import emoji.MetadataRepo;

public interface LoadCallback {
    void onLoaded(MetadataRepo metadata);

    void onFailed(Throwable failure);
}

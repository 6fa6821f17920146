// Stand-in for the media player's flagged stream extractor (extraction is not rebuilt).
package stream;

import extractor.Extractor;

public final class FlaggedStreamExtractor implements Extractor {
    public FlaggedStreamExtractor(int flags) {
    }
}

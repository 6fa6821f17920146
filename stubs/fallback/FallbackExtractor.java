// Stand-in for the media player's fallback extractor (extraction is not rebuilt).
package fallback;

import extractor.Extractor;

public final class FallbackExtractor implements Extractor {
}

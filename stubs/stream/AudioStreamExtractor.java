// Stand-in for the media player's audio stream extractor (extraction is not rebuilt).
package stream;

import extractor.Extractor;

public final class AudioStreamExtractor implements Extractor {
}

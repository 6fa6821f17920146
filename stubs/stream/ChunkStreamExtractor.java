// Stand-in for the media player's chunk stream extractor (extraction is not rebuilt).
package stream;

import extractor.Extractor;

public final class ChunkStreamExtractor implements Extractor {
}

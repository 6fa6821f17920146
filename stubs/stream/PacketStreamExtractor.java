// Stand-in for the media player's packet stream extractor (extraction is not rebuilt).
package stream;

import extractor.Extractor;

public final class PacketStreamExtractor implements Extractor {
}

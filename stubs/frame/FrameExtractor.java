// Stand-in for the media player's frame extractor (extraction is not rebuilt).
package frame;

import extractor.Extractor;

public final class FrameExtractor implements Extractor {
}

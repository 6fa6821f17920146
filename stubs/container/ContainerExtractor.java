// Stand-in for the media player's container extractor (extraction is not rebuilt).
package container;

import extractor.Extractor;

public final class ContainerExtractor implements Extractor {
}

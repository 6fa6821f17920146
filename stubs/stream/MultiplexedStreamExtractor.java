// Stand-in for the media player's multiplexed stream extractor (extraction is not rebuilt).
package stream;

import extractor.Extractor;

public final class MultiplexedStreamExtractor implements Extractor {
    public MultiplexedStreamExtractor(int mode, int flags, parsing.ParserFactory parserFactory, common.TimestampOffset timestampOffset,
            payload.PayloadReaderFactory payloadReaderFactory) {
    }
}

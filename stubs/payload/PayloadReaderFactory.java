// Stand-in for the media player's payload reader factory (only built).
package payload;

import collections.RegularSeq;

public final class PayloadReaderFactory {
    public PayloadReaderFactory(int flags, RegularSeq closedCaptionFormats) {
    }
}

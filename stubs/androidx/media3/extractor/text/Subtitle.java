// Stand-in for a bundled media library's subtitle interface (timed cues) that ChannelPluginList
// implements.
package androidx.media3.extractor.text;

import java.util.List;

public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    /**
     * Raw List here; media3's getCues returns a List of Cue.
     */
    List getCues(long timeUs);

    int getEventTimeCount();
}

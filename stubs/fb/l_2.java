// Stand-in for kotlin.io's lines sequence of a BufferedReader: hands on to kotlin-stdlib.
package fb;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;

public final class l_2 implements Sequence {
    private final Sequence lines;

    public l_2(int kind, BufferedReader reader) {
        this.lines = TextStreamsKt.lineSequence(reader);
    }

    @Override
    public Iterator iterator() {
        return lines.iterator();
    }
}

// Stand-in for kotlin.sequences' constrained-once sequence: hands on to kotlin-stdlib.
package pb;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class a_2 implements Sequence {
    private final Sequence once;

    public a_2(Sequence sequence) {
        this.once = SequencesKt.constrainOnce(sequence);
    }

    @Override
    public Iterator iterator() {
        return once.iterator();
    }
}

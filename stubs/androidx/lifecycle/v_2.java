// Stand-in for a bundled lifecycle library's registry: e handles an event, kept in order in a.
package androidx.lifecycle;

import java.util.ArrayList;

public final class v_2 {
    public final ArrayList<m_2> a = new ArrayList<>();

    public void e(m_2 event) {
        a.add(event);
    }
}

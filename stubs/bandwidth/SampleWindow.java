// Stand-in for a bundled media library's sliding sample window: its samples, sort order, next
// index and total weight.
package bandwidth;

import java.util.ArrayList;

public final class SampleWindow {
    public final ArrayList<Object> entries = new ArrayList<>();
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}

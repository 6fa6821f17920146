// Stand-in for Guava's ImmutableList: hands on to java.util.List's immutable copies.
package collections;

import java.util.Collection;
import java.util.List;

public final class ImmutableSeq {
    public static List of(Object element) {
        return List.of(element);
    }

    public static List copyOf(Collection elements) {
        return List.copyOf(elements);
    }
}

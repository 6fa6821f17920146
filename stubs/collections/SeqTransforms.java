// Stand-in for Guava's Lists.transform: a list of the function's results.
package collections;

import java.util.List;

import mapping.Mapper;

public final class SeqTransforms {
    public static List transform(List elements, Mapper function) {
        // This stub makes an eager copy, while Guava returns a lazy view.
        return ((List<Object>) elements).stream().map(function::apply).toList();
    }
}

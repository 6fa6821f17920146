// Stand-in for Guava's RegularImmutableList and its empty list (only named).
package collections;

public final class RegularSeq {
    public static final RegularSeq EMPTY = new RegularSeq();
}

// Stand-in for Guava's empty immutable-list iterator (only named).
package collections;

public final class SeqIterator {
}

// Stand-in for one kind of the bundled library's state (a RankedState).
package state;

public final class MatchingState extends RankedState {
    public MatchingState(int rank) {
        super(rank);
    }
}

// Stand-in for a bundled library's state with a rank.
package state;

public abstract class RankedState {
    public final int rank;

    protected RankedState(int rank) {
        this.rank = rank;
    }
}

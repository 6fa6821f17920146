package app.filereader;

import java.io.File;
import java.util.Comparator;

public final class NameComparator implements Comparator {

    public final int mode;

    /**
     * Mode 0 orders File objects by name; any other mode uses the elements' own natural ordering.
     */
    public NameComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        String nameA;
        switch (this.mode) {
            case 0:
                File f2 = (File) a;
                File f1 = (File) b;
                nameA = f2.getName();
                String nbB = f1.getName();
                if (nameA == nbB) {
                    return 0;
                }
                // A null name sorts before any non-null name.
                if (nameA == null) {
                    return -1;
                }
                if (nbB == null) {
                    return 1;
                }
                return nameA.compareTo(nbB);
            default:
                return ((Comparable) a).compareTo((Comparable) b);
        }
    }
}

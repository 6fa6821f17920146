/*
 * Orders two objects by mode. Mode 0 compares File names as plain strings with nulls first. Any
 * other mode uses the objects' own compareTo.
 */
package app.filereader;

import java.io.File;
import java.util.Comparator;

public final class NameComparator implements Comparator {

    public final int mode;

    public NameComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        String nameA;
        switch (this.mode) {
            case 0:
                File fileA = (File) a;
                File fileB = (File) b;
                nameA = fileA.getName();
                String nameB = fileB.getName();
                // Reference equality catches the same instance and the case where both names are
                // null, which gives 0 before compareTo runs.
                if (nameA == nameB) {
                    return 0;
                }
                if (nameA == null) {
                    return -1;
                }
                if (nameB == null) {
                    return 1;
                }
                return nameA.compareTo(nameB);
            default:
                // Both objects must be Comparable and of compatible types, or a ClassCastException
                // is thrown.
                return ((Comparable) a).compareTo((Comparable) b);
        }
    }
}

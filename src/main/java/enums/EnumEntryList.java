/*
 * Read-only random-access list over an enum array that also serves as EnumEntries. Membership and
 * index lookups use the constant's ordinal instead of scanning, which relies on each constant
 * sitting at the index equal to its ordinal.
 */
package enums;

import java.io.Serializable;
import java.util.RandomAccess;

import app.crypto.DispatchHelper;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;

public final class EnumEntryList extends AbstractList implements EnumEntries, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        super();
        this.entries = entries;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum entry = (Enum) element;
        // Found only if the slot at the element's ordinal holds that same instance; for example, a
        // constant of another enum type with ordinal 2 fails the identity check against
        // entries[2].
        return ArraysKt.getOrNull(this.entries, entry.ordinal()) == entry;
    }

    @Override
    public final Object get(int index) {
        int size = this.entries.length;
        if (index >= 0 && index < size) {
            return this.entries[index];
        }
        // The helper is expected to throw, so the null return below is reached only if it returns.
        DispatchHelper.throwIndexOutOfBounds("index: " + index + ", size: " + size);
        return null;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        int ordinal = entry.ordinal();
        // Out-of-range ordinals give null from getOrNull, which never equals the entry, so -1
        // results.
        return ArraysKt.getOrNull(this.entries, ordinal) == entry ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        int ordinal = entry.ordinal();
        // Matches indexOf, because a constant can appear only at its own ordinal.
        return ArraysKt.getOrNull(this.entries, ordinal) == entry ? ordinal : -1;
    }
}

package enums;

import java.io.Serializable;
import java.util.RandomAccess;

import enums.a_2;

import app.crypto.DispatchHelper;

import ua.d_2;
import ua.h_2;

/**
 * Read-only list over an enum array. Lookups assume entries[i].ordinal() == i.
 */
public final class EnumEntryList extends d_2 implements a_2, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        super(0);
        this.entries = entries;
    }

    @Override
    public final int b() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum entry = (Enum) element;
        // Looked up by ordinal, then compared by identity, so a constant of another enum type with
        // the same ordinal does not match.
        return h_2.x(entry.ordinal(), this.entries) == entry;
    }

    @Override
    public final Object get(int index) {
        Enum[] entries = this.entries;
        int size = entries.length;
        if (index >= 0 && index < size) {
            return entries[index];
        }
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
        return h_2.x(ordinal, this.entries) == entry ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        int ordinal = entry.ordinal();
        // Enum constants are unique, so the first and last index are the same ordinal.
        return h_2.x(ordinal, this.entries) == entry ? ordinal : -1;
    }
}

/*
 * Checks that EnumEntryList, built from values(), acts as a list indexed by ordinal that finds
 * only constants of its own enum and names the index and size when an index is out of range.
 */
package enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnumEntryListTest {
    enum Level { LOW, MID, HIGH }

    enum Other { A, B }

    @Test
    public void listsTheConstantsByOrdinal() {
        EnumEntryList list = new EnumEntryList(Level.values());
        assertEquals(3, list.size());
        assertEquals(Level.MID, list.get(1));
        assertTrue(list.contains(Level.HIGH));
        assertEquals(2, list.indexOf(Level.HIGH));
        assertEquals(1, list.lastIndexOf(Level.MID));
        // A constant of another enum and a String matching a constant's name are both not found,
        // and the index lookups give -1.
        assertFalse(list.contains(Other.B));
        assertEquals(-1, list.indexOf(Other.A));
        assertEquals(-1, list.lastIndexOf("MID"));
        assertEquals("index: 3, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> list.get(3)).getMessage());
    }
}

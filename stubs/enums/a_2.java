// Stand-in for kotlin.enums.EnumEntries, a marker here.
package enums;

public interface a_2 {
}

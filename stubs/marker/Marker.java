// Stand-in for a bundled library's marker interface.
package marker;

public interface Marker {
}

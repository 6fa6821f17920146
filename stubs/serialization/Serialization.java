// Stand-in for Tink's Serialization marker.
package serialization;

public interface Serialization {
}

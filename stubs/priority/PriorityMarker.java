// Stand-in for a bundled library's marker element among the prioritized ones.
package priority;

public final class PriorityMarker implements Priority {
}

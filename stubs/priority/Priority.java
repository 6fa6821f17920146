// Stand-in for a bundled library's prioritized element.
package priority;

public interface Priority {
}

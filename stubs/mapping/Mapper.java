// Stand-in for a bundled library's one-argument function.
package mapping;

public interface Mapper {
    Object apply(Object input);
}

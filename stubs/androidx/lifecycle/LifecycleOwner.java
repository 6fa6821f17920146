// Stand-in for a bundled lifecycle library's lifecycle owner type.
package androidx.lifecycle;

/**
 * Declares no getLifecycle, which the library's interface requires.
 */
public interface LifecycleOwner {
}

// Stand-in for a bundled lifecycle library's process lifecycle owner: started and resumed counts,
// whether pause and stop were sent, and its registry.
package androidx.lifecycle;

/**
 * Unlike the library's, it implements no LifecycleOwner and has no methods.
 */
public final class ProcessLifecycleOwner {
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}

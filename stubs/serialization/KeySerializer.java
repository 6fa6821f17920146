// Stand-in for Tink's KeySerializer: the class it is registered for and its function.
package serialization;

public final class KeySerializer {
    public final Class registeredClass;
    public final Object function;

    public KeySerializer(Class registeredClass, Object function) {
        this.registeredClass = registeredClass;
        this.function = function;
    }
}

// Stand-in for Tink's ParametersSerializer: the class it is registered for and its function.
package serialization;

public final class ParametersSerializer {
    public final Class registeredClass;
    public final Object function;

    public ParametersSerializer(Class registeredClass, Object function) {
        this.registeredClass = registeredClass;
        this.function = function;
    }
}

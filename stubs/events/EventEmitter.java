// Stand-in for a plugin's event sink to the Dart side (the host): emit sends an event, fail an
// error.
package events;

public interface EventEmitter {
    void emit(Object event);

    void fail(String code, String message, Object details);
}

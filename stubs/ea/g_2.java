// Stand-in for the Flutter engine's EventSink: b sends one event.
package ea;

public interface g_2 {
    void b(Object event);
}

// Stand-in for the Flutter engine's Dart executor: field r holds the binary messenger.
package a6;

public final class a_2 {
    public final v3.c_2 r = new v3.c_2();
}

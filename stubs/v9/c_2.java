// Stand-in for the Flutter engine (the host): field c holds the Dart executor and its messenger.
package v9;

public final class c_2 {
    public final a6.a_2 c = new a6.a_2();
}

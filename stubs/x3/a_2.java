// Stand-in for CoroutineContext.plus: the two context elements combined (kotlinx-coroutines).
package x3;

public final class a_2 {
    public static tb.a_2 u(tb.a_2 first, tb.a_2 second) {
        return new tb.a_2(first.context.plus(second.context));
    }
}

// Stand-in for kotlin's two-argument function type (a suspend lambda's invoke).
package hb;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
}

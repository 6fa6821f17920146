// Stand-in for the Flutter engine's MethodCall: a = the method, a(key) = one argument.
package ea;

import java.util.Map;

public final class m_2 {
    public final String a;
    public final Object b;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    public Object a(String key) {
        return b instanceof Map ? ((Map) b).get(key) : null;
    }
}

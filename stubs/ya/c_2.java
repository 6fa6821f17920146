// Stand-in for kotlin.coroutines.Continuation under the name the files use.
package ya;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}

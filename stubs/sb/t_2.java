// Stand-in for kotlinx.coroutines.CoroutineScope under the name the files use.
package sb;

import kotlinx.coroutines.CoroutineScope;

public interface t_2 extends CoroutineScope {
}

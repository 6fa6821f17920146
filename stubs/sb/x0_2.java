// Stand-in for kotlinx.coroutines.Job: c cancels it.
package sb;

import java.util.concurrent.CancellationException;

public interface x0_2 {
    void c(CancellationException cause);
}

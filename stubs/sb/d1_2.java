// Stand-in for kotlinx.coroutines.SupervisorJob(): a supervisor job as a context element.
package sb;

import kotlinx.coroutines.SupervisorKt;

public final class d1_2 extends tb.a_2 {
    public d1_2() {
        super(SupervisorKt.SupervisorJob(null));
    }
}

// Stand-in for the Job that kotlinx.coroutines' launch returns.
package sb;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class c1_2 implements x0_2 {
    public final Job job;

    public c1_2(Job job) {
        this.job = job;
    }

    @Override
    public void c(CancellationException cause) {
        job.cancel(cause);
    }
}

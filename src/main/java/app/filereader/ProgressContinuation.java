package app.filereader;

import lxq.thub.com.AudioConvertMethodChannel;

/**
 * Pushes one progress value to the channel's event sink.
 */
public final class ProgressContinuation extends ab.h_2 implements hb.p_2 {

    public final AudioConvertMethodChannel channel;

    public final double progress;

    public ProgressContinuation(
            AudioConvertMethodChannel channel,
            double progress,
            ya.c_2 completion
    ) {
        super(2, completion);
        this.channel = channel;
        this.progress = progress;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        ProgressContinuation continuation = (ProgressContinuation) i(scope, (ya.c_2) completion);
        ta.h_2 unit = ta.h_2.a;
        continuation.l(unit);
        return unit;
    }

    @Override
    public final ya.c_2 i(Object value, ya.c_2 completion) {
        // Copies channel and progress into a fresh instance for the new completion.
        return new ProgressContinuation(this.channel, this.progress, completion);
    }

    @Override
    public final Object l(Object value) {
        uc.b_2.q(value);
        ea.g_2 sink = this.channel.eventChannel;
        // With no sink attached, the value is dropped, not queued.
        if (sink != null) {
            sink.b(new Double(this.progress));
        }
        return ta.h_2.a;
    }
}

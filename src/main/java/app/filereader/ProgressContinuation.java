/*
 * Coroutine body that delivers one progress value to the channel's event stream. create copies the
 * channel and value onto a new completion, and invoke runs that copy's body once. The body sends
 * the value only if an event sink is currently attached, so without a listener the value is
 * dropped.
 */
package app.filereader;

import lxq.thub.com.AudioConvertMethodChannel;

import io.flutter.plugin.common.EventChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgressContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioConvertMethodChannel channel;

    public final double progress;

    public ProgressContinuation(
            AudioConvertMethodChannel channel,
            double progress,
            Continuation completion
    ) {
        super(2, completion);
        this.channel = channel;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ProgressContinuation continuation = (ProgressContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProgressContinuation(this.channel, this.progress, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // The sink is read when the body runs, not when the object is built, so a sink attached or
        // cleared in between is respected.
        EventChannel.EventSink sink = this.channel.eventSink;
        if (sink != null) {
            sink.success(this.progress);
        }
        return Unit.INSTANCE;
    }
}

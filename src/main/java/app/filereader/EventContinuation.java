package app.filereader;

import datastore.MutablePreferences;
import datastore.PreferencesKey;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EventContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    // 0: reports an error to a method result; 1: stores a string under a preferences key
    public final int mode;

    /**
     * In mode 0 this is the method result. In mode 1 it is the receiver passed to create, cast
     * to MutablePreferences in invokeSuspend.
     */
    public Object callback;

    public final String code;

    /**
     * In mode 0 this is the error message, and in mode 1 the preferences key. In mode 1, code
     * holds the value stored.
     */
    public final Object payload;

    public EventContinuation(
            MethodChannel.Result callback,
            String code,
            String payload,
            Continuation completion
    ) {
        super(2, completion);
        this.mode = 0;
        this.callback = callback;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Leaves callback unset. create fills it from its receiver, so invokeSuspend must run on the copy made by create,
     * not on this instance.
     */
    public EventContinuation(PreferencesKey key, String code, Continuation completion) {
        super(2, completion);
        this.mode = 1;
        this.payload = key;
        this.code = code;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Both modes take the same path here. The differences live in create and invokeSuspend.
        switch (this.mode) {
            case 0: {
                EventContinuation continuation = (EventContinuation) create(receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                continuation.invokeSuspend(unit);
                return unit;
            }
            default: {
                EventContinuation continuation = (EventContinuation) create(receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                continuation.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        switch (this.mode) {
            case 0: {
                return new EventContinuation((MethodChannel.Result) this.callback, this.code, (String) this.payload, completion);
            }
            default: {
                EventContinuation wrapper = new EventContinuation((PreferencesKey) this.payload, this.code, completion);
                wrapper.callback = receiver;
                return wrapper;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (this.mode) {
            case 0: {
                ResultKt.throwOnFailure(value);
                MethodChannel.Result methodResult = (MethodChannel.Result) this.callback;
                methodResult.error(this.code, (String) this.payload, null);
                return Unit.INSTANCE;
            }
            default: {
                MutablePreferences preferences = (MutablePreferences) this.callback;
                ResultKt.throwOnFailure(value);
                preferences.set((PreferencesKey) this.payload, this.code);
                return Unit.INSTANCE;
            }
        }
    }
}

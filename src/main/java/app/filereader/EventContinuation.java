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
    public Object resultOrPreferences;

    public final String codeOrValue;

    /**
     * In mode 0 this is the error message, and in mode 1 the preferences key. In mode 1,
     * codeOrValue holds the value stored.
     */
    public final Object messageOrKey;

    public EventContinuation(
            MethodChannel.Result result,
            String code,
            String message,
            Continuation completion
    ) {
        super(2, completion);
        this.mode = 0;
        this.resultOrPreferences = result;
        this.codeOrValue = code;
        this.messageOrKey = message;
    }

    /**
     * Leaves resultOrPreferences unset. create fills it from its receiver, so invokeSuspend must run on the copy made by create,
     * not on this instance.
     */
    public EventContinuation(PreferencesKey key, String value, Continuation completion) {
        super(2, completion);
        this.mode = 1;
        this.messageOrKey = key;
        this.codeOrValue = value;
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
                return new EventContinuation((MethodChannel.Result) this.resultOrPreferences, this.codeOrValue, (String) this.messageOrKey, completion);
            }
            default: {
                EventContinuation copy = new EventContinuation((PreferencesKey) this.messageOrKey, this.codeOrValue, completion);
                copy.resultOrPreferences = receiver;
                return copy;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (this.mode) {
            case 0: {
                ResultKt.throwOnFailure(value);
                MethodChannel.Result methodResult = (MethodChannel.Result) this.resultOrPreferences;
                methodResult.error(this.codeOrValue, (String) this.messageOrKey, null);
                return Unit.INSTANCE;
            }
            default: {
                MutablePreferences preferences = (MutablePreferences) this.resultOrPreferences;
                ResultKt.throwOnFailure(value);
                preferences.set((PreferencesKey) this.messageOrKey, this.codeOrValue);
                return Unit.INSTANCE;
            }
        }
    }
}

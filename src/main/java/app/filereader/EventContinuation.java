package app.filereader;

public final class EventContinuation extends ab.h_2 implements hb.p_2 {

    // 0: reports an error to a method result; 1: stores a string under a preferences key
    public final int mode;

    /**
     * In mode 0 this is the method result. In mode 1 it is the receiver passed to i, cast to
     * q0.b_2 in l.
     */
    public Object callback;

    public final String code;

    /**
     * In mode 0 this is the error message, and in mode 1 the preferences key. In mode 1, code
     * holds the value stored.
     */
    public final Object payload;

    public EventContinuation(
            da.l_2 callback,
            String code,
            String payload,
            ya.c_2 completion
    ) {
        super(2, completion);
        this.mode = 0;
        this.callback = callback;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Leaves callback unset. i fills it from its receiver, so l must run on the copy made by i,
     * not on this instance.
     */
    public EventContinuation(q0.d_2 key, String code, ya.c_2 completion) {
        super(2, completion);
        this.mode = 1;
        this.payload = key;
        this.code = code;
    }

    @Override
    public final Object g(Object receiver, Object completion) {
        // Both modes take the same path here. The differences live in i and l.
        switch (this.mode) {
            case 0: {
                EventContinuation continuation = (EventContinuation) i(receiver, (ya.c_2) completion);
                ta.h_2 unit = ta.h_2.a;
                continuation.l(unit);
                return unit;
            }
            default: {
                EventContinuation continuation = (EventContinuation) i(receiver, (ya.c_2) completion);
                ta.h_2 unit = ta.h_2.a;
                continuation.l(unit);
                return unit;
            }
        }
    }

    @Override
    public final ya.c_2 i(Object receiver, ya.c_2 completion) {
        switch (this.mode) {
            case 0: {
                return new EventContinuation((da.l_2) this.callback, this.code, (String) this.payload, completion);
            }
            default: {
                EventContinuation wrapper = new EventContinuation((q0.d_2) this.payload, this.code, completion);
                wrapper.callback = receiver;
                return wrapper;
            }
        }
    }

    @Override
    public final Object l(Object value) {
        switch (this.mode) {
            case 0: {
                uc.b_2.q(value);
                da.l_2 methodResult = (da.l_2) this.callback;
                methodResult.error(this.code, (String) this.payload, null);
                return ta.h_2.a;
            }
            default: {
                q0.b_2 preferences = (q0.b_2) this.callback;
                uc.b_2.q(value);
                preferences.d((q0.d_2) this.payload, this.code);
                return ta.h_2.a;
            }
        }
    }
}

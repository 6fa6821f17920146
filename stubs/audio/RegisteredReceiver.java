// Stand-in for a bundled media library's receiver registration: the context and the receiver
// registered with it.
package audio;

import android.content.Context;

public final class RegisteredReceiver {
    public final Context context;
    public final AudioReceiver receiver;

    public RegisteredReceiver(Context context, AudioReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }
}

// Stand-in for a bundled media library's becoming-noisy receiver: whether it is registered, and
// the player host told about it.
package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.TaskRunnable;

import player.PlayerHost;

public final class AudioReceiver extends BroadcastReceiver {
    public final Registration registration = new Registration();
    public final PlayerHost listener;

    public AudioReceiver(PlayerHost listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(5, this));
    }

    public static final class Registration {
        public boolean active;
    }
}

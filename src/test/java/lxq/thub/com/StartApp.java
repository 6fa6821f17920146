/*
 * Runs as a JUnit test so Robolectric can host the app, then acts as a command: the argument map
 * is built once from -Dargs and reused unchanged for every listed method. Each call's progress
 * events are printed and cleared right after it, so they appear ahead of that call's reply line
 * and never carry over to the next method.
 */
package lxq.thub.com;

import android.provider.MediaStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mediastore.MediaStoreProvider;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app under Robolectric, sends the one method call
 * given by -Dchannel, -Dmethod and -Dargs (a JSON object; "@path" sends that file's bytes), and
 * prints the reply and every audio_convert_progress event. Several methods, comma-separated, are
 * called in turn with the same arguments; -Dtrack (with -Dmime, -Drate, -Dchannels) gives the file
 * served as sourcePath's audio track. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's media provider keeps its rows under target/media, so a later run reads what an earlier one saved.
        System.setProperty("media.dir", System.getProperty("media.dir", "target/media"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        DartSide dart = new DartSide();
        dart.listen("lxq.thub.com/audio_convert_progress");
        JSONObject json = new JSONObject(System.getProperty("args", "{}"));
        Map<String, Object> arguments = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // A leading @ swaps the string for the bytes of the named file: "@in.wav" sends the
            // contents of in.wav as byte[]; there is no way to send a plain string that begins
            // with @.
            if (value instanceof String && ((String) value).startsWith("@")) {
                value = Files.readAllBytes(Paths.get(((String) value).substring(1)));
            }
            // JSONObject.NULL stands for a JSON null and is mapped to Java null.
            arguments.put(key, value == JSONObject.NULL ? null : value);
        }
        // The track defaults to audio/raw at 44100 Hz with 2 channels; sourcePath must be a plain
        // string in -Dargs, since it is the path the track is served under and an @ value would
        // already be bytes.
        if (System.getProperty("track") != null) {
            // The host's media framework serves that file as the one audio track of sourcePath.
            MediaHost.serveTrack((String) arguments.get("sourcePath"), System.getProperty("mime", "audio/raw"),
                    Integer.getInteger("rate", 44100), Integer.getInteger("channels", 2),
                    Files.readAllBytes(Paths.get(System.getProperty("track"))));
        }
        // -Dmethod and -Dchannel have no default: without -Dmethod, split is called on null and
        // throws.
        for (String method : System.getProperty("method").split(",")) {
            Object[] reply = dart.call(System.getProperty("channel"), method, arguments);
            for (Object event : dart.events) {
                System.out.println("event: " + event);
            }
            dart.events.clear();
            // A null reply means no handler is registered on that channel.
            if (reply == null) {
                System.out.println("no handler on " + System.getProperty("channel"));
            } else if (reply[0].equals("success")) {
                Object value = reply[1];
                // byte[] values are printed element by element, since an array's own toString
                // shows only its type and hash.
                System.out.println("success: " + (value instanceof byte[] ? Arrays.toString((byte[]) value) : value));
            } else if (reply[0].equals("error")) {
                System.out.println("error: " + reply[1] + ": " + reply[2]);
            } else {
                // The only other reply kind is the one-element notImplemented array.
                System.out.println("not implemented");
            }
        }
    }
}

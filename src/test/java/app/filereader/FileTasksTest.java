/*
 * Runs the app's task objects directly: FileBytesLoader, PluginCoroutine and EventContinuation,
 * each chosen by an int mode, are called with invoke and their result is read synchronously. The
 * tests cover cleanup of stale pending media rows, reading bytes from asset, file and URL holders,
 * a priority check, an SDK request reply, copying and writing files, file-picker saves reported on
 * the main looper, storing and removing preferences, and comparing states. Files live in a
 * TemporaryFolder and all hold the same payload.
 */
package app.filereader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import datastore.MutablePreferences;
import datastore.PreferencesKey;

import filepicker.FilePickerDelegate;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodReply;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import state.MatchingState;
import state.RankedState;

import wechat.WeChatApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class FileTasksTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The payload written to every temporary file and returned by the HTTP server, so each read
     * can be compared against it.
     */
    private final byte[] bytes = "bytes to keep".getBytes();

    /**
     * Mode picks what FileBytesLoader does with the target; with both invoke arguments null the
     * call returns the result, which these modes give as a byte array.
     */
    private static byte[] load(Object target, int mode) {
        return (byte[]) new FileBytesLoader(target, null, mode).invoke(null, null);
    }

    /**
     * Creates the named file in the temporary folder and fills it with the payload.
     */
    private File file(String name) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void staleCleanupCountOfEveryCollection() {
        // Robolectric's media provider deletes single items only: without one each delete answers 1.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Mode 0 runs the cleanup and returns the summed delete counts: four collections, each
        // answering 1, give 4.
        assertEquals(4, new FileBytesLoader(new MediaSaverPlugin(context, new FlutterEngine()), null, 0).invoke(null, null));
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // The deletes must go to images, video, audio and downloads, in that order.
        assertEquals(List.of(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Downloads.EXTERNAL_CONTENT_URI), resolver.getDeletedUris());
        // The fourth delete is for Downloads. Its argument is the current time in epoch seconds
        // minus 1800, that is 30 minutes back, with 5 seconds of slack for the test's own run
        // time.
        ShadowContentResolver.DeleteStatement sweep = resolver.getDeleteStatements().get(3);
        assertEquals("is_pending = 1 AND date_added < ?", sweep.getWhere());
        assertEquals(System.currentTimeMillis() / 1000 - 1800, Long.parseLong(sweep.getSelectionArgs()[0]), 5);
    }

    @Test
    public void assetAndFileBytes() throws Exception {
        File file = file("asset.bin");
        // The descriptor spans the whole file from offset 0; mode 1 reads it as an asset and mode
        // 2 reads a plain file.
        AssetFileDescriptor asset = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
        assertArrayEquals(bytes, load(new imagesource.AssetHolder(asset), 1));
        assertArrayEquals(bytes, load(new imagesource.FileHolder(file), 2));
        // A missing file gives an empty array, not null or an exception.
        assertEquals(0, load(new imagesource.FileHolder(new File(folder.getRoot(), "none")), 2).length);
    }

    @Test
    public void urlBodyOrEmpty() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers 404 with the same body for
        // any other path, so an empty result proves the loader checks the status and not just the
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/image.png");
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "ws://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertArrayEquals(bytes, load(new imagesource.UrlHolder(base + "/image.png"), 3));
            assertEquals(0, load(new imagesource.UrlHolder(base + "/gone.png"), 3).length);
        } finally {
            server.stop(0);
        }
        // Once the server is stopped the connection fails, and the loader again returns an empty
        // array.
        assertEquals(0, load(new imagesource.UrlHolder(base + "/image.png"), 3).length);
    }

    @Test
    public void priorityMarkerCheck() {
        // The receiver comes in through invoke: an anonymous Priority gives true and a
        // PriorityMarker gives false.
        assertEquals(true, new FileBytesLoader(2, null).invoke(new priority.Priority() {}, null));
        assertEquals(false, new FileBytesLoader(2, null).invoke(new priority.PriorityMarker(), null));
    }

    @Test
    public void weChatRequestAnswer() {
        MethodReply reply = new MethodReply();
        // While WeChatApi.api is null the reply is success with null; with an API created it is
        // success with false. The static is reset afterwards so that other tests see null.
        new PluginCoroutine(reply, new SendMessageToWX.Req(), null, 2).invoke(null, null);
        assertArrayEquals(new Object[]{"success", null}, reply.reply);
        WeChatApi.api = WXAPIFactory.createWXAPI(context, "wx0123456789", false);
        new PluginCoroutine(reply, new SendMessageToWX.Req(), null, 2).invoke(null, null);
        WeChatApi.api = null;
        assertArrayEquals(new Object[]{"success", false}, reply.reply);
    }

    @Test
    public void copyIntoCreatedFolder() throws Exception {
        // Neither folder exists yet; mode 3 creates both and copies the file under its own name.
        String folderPath = folder.getRoot() + "/made/here";
        File copy = (File) new PluginCoroutine(file("clip.wav"), folderPath, null, 3).invoke(null, null);
        assertEquals(new File(folderPath, "clip.wav"), copy);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void writeBytesToFile() throws Exception {
        // A nonzero last byte makes a truncated write fail the comparison.
        byte[] large = new byte[20000];
        large[19999] = 7;
        File file = new File(folder.getRoot(), "cache.bin");
        // Mode 4 returns the very File it was given.
        assertSame(file, new PluginCoroutine(file, large, null, 4).invoke(null, null));
        assertArrayEquals(large, Files.readAllBytes(file.toPath()));
        // A folder can't be opened for writing: only logged, and the same File comes back.
        assertSame(folder.getRoot(), new PluginCoroutine(folder.getRoot(), large, null, 4).invoke(null, null));
    }

    @Test
    public void filePickerSavesAndReportsOnMainLooper() {
        // delegate.bytes is what gets written to the chosen Uri, and result receives either that
        // Uri or the failure.
        FilePickerDelegate delegate = new FilePickerDelegate(context);
        delegate.bytes = bytes;
        Uri saved = Uri.parse("content://picker/saved"), broken = Uri.parse("content://picker/broken");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(saved, out);
        // Every write throws, so the save fails with this exception.
        shadowOf(context.getContentResolver()).registerOutputStream(broken, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });

        new PluginCoroutine(delegate, saved, null, 5).invoke(null, null);
        // Result is still null here, which shows the report is posted to the main looper and not
        // set directly.
        assertNull(delegate.result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, delegate.result);
        assertArrayEquals(bytes, out.toByteArray());

        new PluginCoroutine(delegate, broken, null, 5).invoke(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A failure is reported as the IOException object itself.
        assertEquals("disk full", ((IOException) delegate.result).getMessage());
    }

    @Test
    public void preferencesStoredAndRemoved() {
        MutablePreferences preferences = new MutablePreferences();
        for (String name : List.of("a", "b", "c")) {
            // Each EventContinuation stores its value under its key in the preferences it is
            // invoked on.
            new EventContinuation(new PreferencesKey(name), name + "!", null).invoke(preferences, null);
        }
        assertEquals("b!", preferences.map.get(new PreferencesKey("b")));
        // Mode 6 removes the listed keys; a null list clears every key.
        new PluginCoroutine(List.of("a", "c"), null, 6).invoke(preferences, null);
        assertEquals(List.of(new PreferencesKey("b")), List.copyOf(preferences.map.keySet()));
        new PluginCoroutine(null, null, 6).invoke(preferences, null);
        assertEquals(0, preferences.map.size());
    }

    @Test
    public void stateComparison() {
        // Mode 7 gives true only for a MatchingState with the same value (5): another value or
        // another state type gives false.
        PluginCoroutine atMostFive = new PluginCoroutine(new MatchingState(5), null, 7);
        assertEquals(true, atMostFive.invoke(new MatchingState(5), null));
        assertEquals(false, atMostFive.invoke(new MatchingState(6), null));
        assertEquals(false, atMostFive.invoke(new RankedState(1) {}, null));
    }
}

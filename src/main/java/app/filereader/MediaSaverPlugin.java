/*
 * Serves the "media_save" Flutter method channel: it saves a file path or a byte array into
 * MediaStore, deletes stale pending entries, reads bytes from a content URI and checks whether a
 * URI can be read. The constructor registers this handler and builds a coroutine scope on the main
 * dispatcher with a SupervisorJob. onMethodCall checks arguments at once and then launches a
 * lambda class in that scope, and the lambda replies through the Result later. insertMediaEntry
 * and resolvePublicDirectory turn collection and path names into storage locations, with Downloads
 * as the fallback for unknown names. dispose unregisters the handler and cancels the scope,
 * stopping work that is still running.
 */
package app.filereader;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class MediaSaverPlugin implements MethodChannel.MethodCallHandler, ChannelPlugin {
    /**
     * Used for the ContentResolver in inserts and deletes.
     */
    public final Context context;

    /**
     * Every coroutine launched by onMethodCall lives here until dispose cancels it.
     */
    public final CoroutineScope scope;

    public final MethodChannel channel;

    public MediaSaverPlugin(Context context, FlutterEngine engine) {
        Objects.requireNonNull(engine);
        this.context = context;
        CoroutineContext mainDispatcher = Dispatchers.getMain();
        // A supervisor job with no parent, so one launched task that fails does not cancel the
        // others.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        Objects.requireNonNull(mainDispatcher);
        CoroutineContext coroutineContext = mainDispatcher.plus(job);
        this.scope = CoroutineScopeKt.CoroutineScope(coroutineContext);
        this.channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "media_save");
        // Calls can arrive as soon as this runs, so every field above must already be set.
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Objects.requireNonNull(call);
        String method = call.method;
        if (method != null) {
            // Each case first matches the hash and then confirms the name with equals; a name that
            // fails equals breaks out to notImplemented.
            switch (method.hashCode()) {
                case -439526635:
                    if (!method.equals("saveFileByPath")) {
                        break;
                    }
                    String sourcePath = (String) call.argument("sourcePath");
                    String fileName = (String) call.argument("fileName");
                    String mimeType = (String) call.argument("mimeType");
                    String relativePath = (String) call.argument("relativePath");
                    String collection = (String) call.argument("collection");
                    // If any of the five arguments is missing, the reply is a normal success
                    // carrying a map with success false and a message, not result.error, so the
                    // Dart side must read the success key.
                    if (sourcePath == null || fileName == null || mimeType == null || relativePath == null || collection == null) {
                        Pair[] pairs = new Pair[]{new Pair("success", false), new Pair("errorMessage", "\u53c2\u6570\u7f3a\u5931")};
                        Map errorResult = MapsKt.mapOf(pairs);
                        result.success(errorResult);
                        return;
                    }

                    // The reply is sent from ExportMapLambda once the copy finishes; this method
                    // returns right away.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportMapLambda(result, this, fileName, mimeType, relativePath, collection, sourcePath));
                    return;
                case 63994852:
                    if (!method.equals("cleanupPendingFiles")) {
                        break;
                    }
                    // Takes no arguments, so nothing is checked before the launch.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountBatchLambda(this, result));
                    return;
                case 157512942:
                    if (!method.equals("saveBytes")) {
                        break;
                    }
                    byte[] bytes = (byte[]) call.argument("bytes");
                    String saveByteFileName = (String) call.argument("fileName");
                    String saveByteMimeType = (String) call.argument("mimeType");
                    String saveByteRelativePath = (String) call.argument("relativePath");
                    String saveByteCollection = (String) call.argument("collection");
                    if (bytes == null || saveByteFileName == null || saveByteMimeType == null || saveByteRelativePath == null || saveByteCollection == null) {
                        Pair[] pairs = new Pair[]{new Pair("success", false), new Pair("errorMessage", "\u53c2\u6570\u7f3a\u5931")};
                        Map errorResult = MapsKt.mapOf(pairs);
                        result.success(errorResult);
                        return;
                    }

                    // This uses the same lambda class as saveFileByPath, but the constructor that
                    // takes a byte array instead of a source path.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportMapLambda(result, this, saveByteFileName, saveByteMimeType, saveByteRelativePath, saveByteCollection, bytes));
                    return;
                case 484225837:
                    if (!method.equals("readBytesFromUri")) {
                        break;
                    }
                    String uri = (String) call.argument("uri");
                    if (uri == null) {
                        // Unlike the save methods, a missing uri here is reported through
                        // result.error with code INVALID_ARGUMENT.
                        result.error("INVALID_ARGUMENT", "uri 参数缺失", null);
                        return;
                    }

                    // ReadUriBytesLambda here, ReadUriLambda for isUriAccessible.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReadUriBytesLambda(uri, result, this));
                    return;
                case 886291768:
                    if (!method.equals("isUriAccessible")) {
                        break;
                    }
                    String isAccessibleUri = (String) call.argument("uri");
                    if (isAccessibleUri == null) {
                        // A missing uri answers false rather than raising an error.
                        result.success(false);
                        return;
                    }

                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReadUriLambda(isAccessibleUri, result, this));
                    return;
            }
        }

        // Reached for a null method, an unknown name, or a hash match whose equals check failed.
        result.notImplemented();
    }

    /**
     * Inserts a row with is_pending set to 1 and returns the new Uri from ContentResolver.insert,
     * which is null if the insert fails. The pending flag is not cleared here. Collection names
     * match case-sensitively, so "images" goes to Downloads.
     */
    public final Uri insertMediaEntry(String fileName, String mimeType, String relativePath, String collection) {
        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("mime_type", mimeType);
        values.put("relative_path", relativePath);
        values.put("is_pending", 1);
        Uri collectionUri;
        // For example, "Video" selects the Video media URI, while "Documents" falls to the default
        // case.
        switch (collection.hashCode()) {
            case -2101383528:
                if (collection.equals("Images")) {
                    collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                }
                break;
            case 63613878:
                if (collection.equals("Audio")) {
                    collectionUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                }
                break;
            case 82650203:
                if (collection.equals("Video")) {
                    collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                }
                break;
            default:
                // Any collection name other than Images, Audio or Video uses the URI from
                // MediaStore.Downloads.EXTERNAL_CONTENT_URI.
                collectionUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        }

        return this.context.getContentResolver().insert(collectionUri, values);
    }

    // Deletes pending entries that were added more than 30 minutes ago.
    public static final int deleteStalePendingFiles(MediaSaverPlugin plugin) {
        // date_added is kept in seconds, so the millisecond threshold is divided by 1000 at query
        // time; a clock of 10,000,000 ms gives a threshold of 8,200,000 ms and a query argument of
        // "8200".
        long thresholdMs = System.currentTimeMillis() - 1800000L;
        int count = 0;

        Uri uri;
        // The delete sits in the loop's update clause, which runs after the body, so each pass
        // deletes from the URI just read. Counts from all four collections are summed, with
        // Downloads last.
        for (Iterator iterator = ArraysKt.asList(new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Downloads.EXTERNAL_CONTENT_URI}).iterator(); iterator.hasNext(); count = count + plugin.context.getContentResolver().delete(uri, "is_pending = 1 AND date_added < ?", new String[]{String.valueOf(thresholdMs / 1000L)})) {
            uri = (Uri) iterator.next();
        }

        return count;
    }

    /**
     * Splits the path on "/" and maps the first segment to Movies, Pictures or Music, or to
     * Downloads otherwise, then appends the second segment if it is non-empty; later segments are
     * dropped. For example, "Pictures/App/sub" gives Pictures/App, and "/Music" gives an empty
     * first segment and so Downloads.
     */
    public static File resolvePublicDirectory(String relativePath) {
        List segments = StringsKt.split(relativePath, new String[]{"/"}, false, 0);
        String first = (String) (segments.size() > 0 ? segments.get(0) : null);
        if (first == null) {
            first = "Download";
        }

        String second = (String) (1 < segments.size() ? segments.get(1) : null);
        if (second == null) {
            second = "";
        }

        File base;
        switch (first.hashCode()) {
            case -1984392349:
                if (first.equals("Movies")) {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                } else {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
                break;
            case -665475243:
                if (first.equals("Pictures")) {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
                break;
            case 74710533:
                if (first.equals("Music")) {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                } else {
                    base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
                break;
            default:
                base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        File target;
        // An empty second segment, as in "Music" or "Music/", returns the base directory itself.
        if (second.length() > 0) {
            target = new File(base, second);
        } else {
            target = base;
        }

        return target;
    }

    @Override
    public final void dispose() {
        // The handler is cleared first so no new call can launch work into the scope while it is
        // being cancelled.
        this.channel.setMethodCallHandler(null);
        CoroutineScopeKt.cancel(this.scope, null);
    }
}

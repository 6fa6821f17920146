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

import da.l_2;
import ea.m_2;
import ea.n_2;
import ea.o_2;
import ea.p_2;
import sb.c0_2;
import sb.d1_2;
import sb.v_2;
import xb.d_2;

/**
 * Method-channel plugin "media_save" that writes files into shared media collections and reads or
 * probes content URIs; each call runs on its own coroutine scope.
 */
public final class MediaSaverPlugin implements n_2, ChannelPlugin {
    public final Context context;

    public final d_2 scope;

    public final p_2 channel;

    public MediaSaverPlugin(Context context, v9.c_2 binding) {
        binding.getClass();
        this.context = context;
        zb.e_2 dispatcher = c0_2.a;
        tb.a_2 ioDispatcher = xb.o_2.a;
        d1_2 job = new d1_2();
        ioDispatcher.getClass();
        // The job is joined into the coroutine context so dispose() can cancel every task launched
        // from this scope at once.
        tb.a_2 coroutineContext = x3.a_2.u(ioDispatcher, job);
        this.scope = v_2.a(coroutineContext);
        this.channel = new p_2((v3.c_2) binding.c.r, "media_save");
        this.channel.b(this);
    }

    @Override
    public final void onMethodCall(m_2 call, o_2 result) {
        // Dispatches on the string's hashCode and then confirms with equals, so a colliding hash
        // with a different name falls through to notImplemented().
        call.getClass();
        String id = call.a;
        if (id != null) {
            switch (id.hashCode()) {
                case -439526635:
                    if (!id.equals("saveFileByPath")) {
                        break;
                    }
                    String sourcePath = (String) call.a("sourcePath");
                    String fileName = (String) call.a("fileName");
                    String mimeType = (String) call.a("mimeType");
                    String relativePath = (String) call.a("relativePath");
                    String collection = (String) call.a("collection");
                    // All five arguments are required. A missing one is reported as a success
                    // reply whose map has success=false, not as a channel error.
                    if (sourcePath == null || fileName == null || mimeType == null || relativePath == null || collection == null) {
                        ta.c_2[] pairs = new ta.c_2[]{new ta.c_2("success", false), new ta.c_2("errorMessage", "\u53c2\u6570\u7f3a\u5931")};
                        Map errorResult = ua.r_2.F(pairs);
                        ((l_2) result).success(errorResult);
                        return;
                    }

                    // The reply is sent from ExportMapLambda once the copy finishes; this method
                    // returns right away.
                    v_2.i(this.scope, null, new ExportMapLambda((l_2) result, this, fileName, mimeType, relativePath, collection, sourcePath), 3);
                    return;
                case 63994852:
                    if (!id.equals("cleanupPendingFiles")) {
                        break;
                    }
                    v_2.i(this.scope, null, new CountBatchLambda(this, (l_2) result), 3);
                    return;
                case 157512942:
                    if (!id.equals("saveBytes")) {
                        break;
                    }
                    byte[] bytes = (byte[]) call.a("bytes");
                    String saveByteFileName = (String) call.a("fileName");
                    String saveByteMimeType = (String) call.a("mimeType");
                    String saveByteRelativePath = (String) call.a("relativePath");
                    String saveByteCollection = (String) call.a("collection");
                    if (bytes == null || saveByteFileName == null || saveByteMimeType == null || saveByteRelativePath == null || saveByteCollection == null) {
                        ta.c_2[] pairs = new ta.c_2[]{new ta.c_2("success", false), new ta.c_2("errorMessage", "\u53c2\u6570\u7f3a\u5931")};
                        Map errorResult = ua.r_2.F(pairs);
                        ((l_2) result).success(errorResult);
                        return;
                    }

                    v_2.i(this.scope, null, new ExportMapLambda((l_2) result, this, saveByteFileName, saveByteMimeType, saveByteRelativePath, saveByteCollection, bytes), 3);
                    return;
                case 484225837:
                    if (!id.equals("readBytesFromUri")) {
                        break;
                    }
                    String uri = (String) call.a("uri");
                    // readBytesFromUri treats a missing uri as a channel error, while
                    // isUriAccessible below answers false instead.
                    if (uri == null) {
                        ((l_2) result).error("INVALID_ARGUMENT", "uri 参数缺失", null);
                        return;
                    }

                    // ReadUriBytesLambda here, ReadUriLambda for isUriAccessible.
                    v_2.i(this.scope, null, new ReadUriBytesLambda(uri, (l_2) result, this), 3);
                    return;
                case 886291768:
                    if (!id.equals("isUriAccessible")) {
                        break;
                    }
                    String isAccessibleUri = (String) call.a("uri");
                    if (isAccessibleUri == null) {
                        ((l_2) result).success(false);
                        return;
                    }

                    v_2.i(this.scope, null, new ReadUriLambda(isAccessibleUri, (l_2) result, this), 3);
                    return;
            }
        }

        ((l_2) result).notImplemented();
    }

    /**
     * Inserts a pending row and returns its URI, or null if the resolver rejects the insert. The
     * caller must write the content and clear is_pending.
     */
    public final Uri insertMediaEntry(String fileName, String mimeType, String relativePath, String collection) {
        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("mime_type", mimeType);
        values.put("relative_path", relativePath);
        // A pending entry stays hidden from other apps until is_pending is reset, so a
        // half-written file is never exposed.
        values.put("is_pending", 1);
        Uri collectionUri;
        switch (collection.hashCode()) {
            case -2101383528:
                if (collection.equals("Images")) {
                    collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = a9.c_2.c();
                }
                break;
            case 63613878:
                if (collection.equals("Audio")) {
                    collectionUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = a9.c_2.c();
                }
                break;
            case 82650203:
                if (collection.equals("Video")) {
                    collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = a9.c_2.c();
                }
                break;
            default:
                // Any collection name other than Images, Audio or Video uses the URI from
                // a9.c_2.c().
                collectionUri = a9.c_2.c();
        }

        Uri contentUri = collectionUri;
        Uri uri = this.context.getContentResolver().insert(contentUri, values);
        return uri;
    }

    // Deletes pending entries that were added more than 30 minutes ago.
    public static final int deleteStalePendingFiles(MediaSaverPlugin plugin) {
        // 1,800,000 ms is 30 minutes. date_added is stored in seconds, hence the division by 1000.
        // For example, a time of 1,700,001,800,000 ms gives the bound "1700000000".
        long thresholdMs = System.currentTimeMillis() - 1800000L;
        int count = 0;

        Uri uri;
        // Each collection is swept separately, and the deleted row counts are summed into the
        // result.
        for (Iterator iterator = ((List<Uri>) ua.j_2.z(new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, a9.c_2.c()})).iterator(); iterator.hasNext(); count = count + plugin.context.getContentResolver().delete(uri, "is_pending = 1 AND date_added < ?", new String[]{String.valueOf(thresholdMs / (long) 1000)})) {
            uri = (Uri) iterator.next();
        }

        return count;
    }

    /**
     * Maps a relative path such as "Pictures/MyApp/x" to the public Pictures directory plus
     * "MyApp". Segments after the second are ignored.
     */
    public static File resolvePublicDirectory(String relativePath) {
        List segments = qb.h_2.U(relativePath, new String[]{"/"});
        String first = (String) (segments.size() > 0 ? segments.get(0) : null);
        // An empty path, or an unknown or empty first segment, falls back to Downloads.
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
        if (second.length() > 0) {
            target = new File(base, second);
        } else {
            target = base;
        }

        return target;
    }

    @Override
    public final void dispose() {
        // The handler is detached before the scope is cancelled, so no new call can launch into a
        // cancelled scope.
        this.channel.b(null);
        v_2.b(this.scope);
    }
}

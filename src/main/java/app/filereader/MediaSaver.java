/*
 * Saves data into shared media storage, either an in-memory byte array (mode 0) or a copy of an
 * existing file (mode 1). Each returned map carries a "success" flag plus either "path", "uri" or
 * "errorMessage". Below Android 10 it writes straight into a public directory resolved by the
 * plugin and asks the media scanner to index the file. On Android 10 and later it inserts a
 * MediaStore entry through the plugin, streams the data into it, then clears is_pending. invoke
 * goes through create, which rebuilds an instance from the same fields via the matching
 * constructor, and runs invokeSuspend once with Unit.
 */
package app.filereader;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import filecopy.FileCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MediaSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 saves the bytes in payload, 1 copies the file at nameOrSource.
    public final int mode;
    /**
     * Supplies the Context plus the directory and MediaStore-entry helpers that both modes call.
     */
    public final MediaSaverPlugin plugin;
    /**
     * The meaning of these fields shifts with mode. In mode 0 they hold name, MIME type, relative path
     * and collection, and payload holds the bytes. In mode 1 they hold source path, name, MIME type
     * and relative path, and payload holds the collection.
     */
    public final String nameOrSource;
    public final String mimeTypeOrName;
    public final String relativePathOrMimeType;
    public final String collectionOrRelativePath;
    public final Serializable payload;

    /**
     * Mode 1 constructor: the collection name is kept in payload as a String, and every other
     * argument shifts one field along.
     */
    public MediaSaver(MediaSaverPlugin plugin, String sourcePath, String fileName, String mimeType, String relativePath, String collection, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.plugin = plugin;
        this.nameOrSource = sourcePath;
        this.mimeTypeOrName = fileName;
        this.relativePathOrMimeType = mimeType;
        this.collectionOrRelativePath = relativePath;
        this.payload = collection;
    }

    /**
     * Mode 0 constructor: the byte array goes into payload, since arrays are Serializable, and the
     * names fill the string fields in order.
     */
    public MediaSaver(MediaSaverPlugin plugin, byte[] bytes, String fileName, String mimeType, String relativePath, String collection, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.plugin = plugin;
        this.payload = bytes;
        this.nameOrSource = fileName;
        this.mimeTypeOrName = mimeType;
        this.relativePathOrMimeType = relativePath;
        this.collectionOrRelativePath = collection;
    }

    /**
     * Both branches are identical; the mode-specific work is picked in create and invokeSuspend.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation cont = (Continuation) continuation;
        switch (this.mode) {
            case 0:
                return ((MediaSaver) create(coroutineScope, cont)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MediaSaver) create(coroutineScope, cont)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Each branch passes the fields back to its constructor in the order that constructor expects,
     * undoing the field shift. For example, in mode 1 relativePathOrMimeType holds the MIME type
     * and goes to the mimeType parameter. Mode 1 casts payload back to String.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (mode) {
            case 0: {
                byte[] bytes = (byte[]) this.payload;
                String relativePath = this.relativePathOrMimeType;
                String collection = this.collectionOrRelativePath;
                return new MediaSaver(plugin, bytes, nameOrSource, mimeTypeOrName, relativePath, collection, continuation);
            }
            default: {
                String collection = (String) this.payload;
                return new MediaSaver(plugin, nameOrSource, mimeTypeOrName, this.relativePathOrMimeType, this.collectionOrRelativePath, collection, continuation);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0: {
                    ResultKt.throwOnFailure(result);
                    byte[] bytes = (byte[]) this.payload;
                    String mimeType = this.mimeTypeOrName;
                    String collection = this.collectionOrRelativePath;
                    MediaSaverPlugin mediaSaverPlugin = this.plugin;
                    Context context = mediaSaverPlugin.context;
                    String fileName = this.nameOrSource;
                    String relativePath = this.relativePathOrMimeType;
                    String fallbackMessage = "Unknown error";
                    Map map;
                    // Legacy path for API levels below 29, writing through the File API instead of
                    // MediaStore.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        try {
                            // The mkdirs result is ignored; if the directory still cannot be made,
                            // the FileOutputStream constructor throws and the catch below turns it
                            // into an error map.
                            File dir = MediaSaverPlugin.resolvePublicDirectory(relativePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // FileOutputStream truncates an existing file of the same name, so a
                            // repeated save overwrites it.
                            File file = new File(dir, fileName);
                            FileOutputStream stream = new FileOutputStream(file);
                            // If the write throws, closeFinally closes the stream while keeping
                            // the original exception, which is then rethrown and caught by the
                            // outer catch as long as it is an Exception.
                            try {
                                stream.write(bytes);
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    CloseableKt.closeFinally(stream, e);
                                }
                            }
                            stream.close();
                            // scanFile works asynchronously and nothing waits for it, so the path
                            // is returned before indexing finishes.
                            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                            return MapsKt.mapOf(new Pair("path", file.getAbsolutePath()), new Pair("success", Boolean.TRUE));
                        } catch (Exception e) {
                            String message = e.getMessage();
                            // When the exception has no message, the fallback text is reported
                            // instead.
                            map = MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", message != null ? message : fallbackMessage));
                        }
                    } else {
                        // Declared outside the try so the catch can remove an entry that was
                        // created before a later step failed.
                        Uri uri = null;
                        try {
                            // A null uri means no entry was made, so the failure map is returned
                            // at once with nothing to delete.
                            uri = mediaSaverPlugin.insertMediaEntry(fileName, mimeType, relativePath, collection);
                            if (uri == null) {
                                return MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", "创建文件失败"));
                            }
                            OutputStream stream = context.getContentResolver().openOutputStream(uri);
                            if (stream == null) {
                                // A null stream is raised as an IOException so the catch below
                                // deletes the empty entry.
                                throw new IOException("无法打开输出流");
                            }
                            try {
                                stream.write(bytes);
                                stream.flush();
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    CloseableKt.closeFinally(stream, e);
                                }
                            }
                            stream.close();
                            ContentValues contentValues = new ContentValues();
                            // Setting is_pending to 0 only after the bytes are written and closed
                            // publishes the entry to other apps once its content is complete.
                            contentValues.put("is_pending", Integer.valueOf(0));
                            context.getContentResolver().update(uri, contentValues, null, null);
                            return MapsKt.mapOf(new Pair("uri", uri.toString()), new Pair("success", Boolean.TRUE));
                        } catch (Exception e) {
                            if (uri != null) {
                                // Removes the partly written entry so that no pending or empty
                                // item remains in the collection.
                                context.getContentResolver().delete(uri, null, null);
                            }
                            String message = e.getMessage();
                            map = MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", message != null ? message : fallbackMessage));
                        }
                    }
                    return map;
                }
                default: {
                    ResultKt.throwOnFailure(result);
                    // In mode 1 the fields are shifted: nameOrSource is the source path,
                    // mimeTypeOrName the file name, relativePathOrMimeType the MIME type, and
                    // payload the collection.
                    String mimeType = this.relativePathOrMimeType;
                    String collection = (String) this.payload;
                    MediaSaverPlugin mediaSaverPlugin = this.plugin;
                    Context context = mediaSaverPlugin.context;
                    String sourcePath = this.nameOrSource;
                    String fileName = this.mimeTypeOrName;
                    String relativePath = this.collectionOrRelativePath;
                    String fallbackMessage = "Unknown error";
                    Object outcome;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        try {
                            File source = new File(sourcePath);
                            File dir = MediaSaverPlugin.resolvePublicDirectory(relativePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File target = new File(dir, fileName);
                            // Unlike mode 0, the copy is delegated, and any exception it raises
                            // becomes an error map in the catch below.
                            FileCopier.copyFile(source, target);
                            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
                            outcome = MapsKt.mapOf(new Pair("path", target.getAbsolutePath()), new Pair("success", Boolean.TRUE));
                        } catch (Exception e) {
                            String message = e.getMessage();
                            outcome = MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", message != null ? message : fallbackMessage));
                        }
                    } else {
                        Uri uri = null;
                        try {
                            uri = mediaSaverPlugin.insertMediaEntry(fileName, mimeType, relativePath, collection);
                            if (uri == null) {
                                return MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", "创建文件失败"));
                            }
                            File source = new File(sourcePath);
                            OutputStream stream = context.getContentResolver().openOutputStream(uri);
                            if (stream == null) {
                                throw new IOException("无法打开输出流");
                            }
                            try {
                                // The source is opened only after the output entry exists; a
                                // missing source file throws here, the outer handler closes the
                                // output stream, and the catch deletes the entry.
                                FileInputStream input = new FileInputStream(source);
                                try {
                                    // Copies in 8192-byte chunks, so the file is never held in
                                    // memory whole.
                                    ByteStreamsKt.copyTo(input, stream, 8192);
                                } catch (Throwable e) {
                                    try {
                                        throw e;
                                    } finally {
                                        CloseableKt.closeFinally(input, e);
                                    }
                                }
                                // The input is closed before the output is flushed, and the output
                                // is closed afterwards, outside its guarded block.
                                input.close();
                                stream.flush();
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    CloseableKt.closeFinally(stream, e);
                                }
                            }
                            stream.close();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("is_pending", Integer.valueOf(0));
                            context.getContentResolver().update(uri, contentValues, null, null);
                            return MapsKt.mapOf(new Pair("uri", uri.toString()), new Pair("success", Boolean.TRUE));
                        } catch (Exception e) {
                            if (uri != null) {
                                context.getContentResolver().delete(uri, null, null);
                            }
                            String message = e.getMessage();
                            outcome = MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("errorMessage", message != null ? message : fallbackMessage));
                        }
                    }
                    return outcome;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave unwrapped through sneakyThrow because invokeSuspend
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged, as invokeSuspend declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

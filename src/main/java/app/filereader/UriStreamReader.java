/*
 * Opens a content uri through the plugin context's ContentResolver, either only to confirm that it
 * can be opened (mode 0) or to read all of its bytes into an array (any other mode). invoke builds
 * a fresh instance through create and runs invokeSuspend once with Unit. Exceptions from opening
 * or reading are not caught; they reach the caller unchanged through sneakyThrow, so a uri that
 * cannot be opened surfaces as a thrown exception, not as a return value.
 */
package app.filereader;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UriStreamReader extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 only checks that the uri can be opened, any other value reads its bytes.
    public final int mode;
    public final MediaSaverPlugin plugin;
    public final Uri uri;

    public UriStreamReader(MediaSaverPlugin plugin, Uri uri, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.plugin = plugin;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation cont = (Continuation) continuation;
        // In mode 0 the body's result is discarded and TRUE is returned, so the only other outcome
        // is an exception thrown while opening.
        switch (this.mode) {
            case 0: {
                ((UriStreamReader) create(coroutineScope, cont)).invokeSuspend(Unit.INSTANCE);
                return Boolean.TRUE;
            }
            default:
                return ((UriStreamReader) create(coroutineScope, cont)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Any nonzero mode becomes 1 in the new instance, so both modes survive a round trip through
     * create.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                return new UriStreamReader(plugin, uri, continuation, 0);
            default:
                return new UriStreamReader(plugin, uri, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0: {
                    ResultKt.throwOnFailure(result);
                    // ContentResolver.openInputStream throws FileNotFoundException for a uri it
                    // cannot open. A null stream is not treated as failure, and the method still
                    // returns TRUE.
                    InputStream stream = plugin.context.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(stream, e);
                            }
                        }
                        stream.close();
                    }
                    return Boolean.TRUE;
                }
                default: {
                    ResultKt.throwOnFailure(result);
                    InputStream stream = plugin.context.getContentResolver().openInputStream(uri);
                    byte[] bytes;
                    if (stream != null) {
                        try {
                            // Starts the buffer at 8192 bytes, or larger when available() reports
                            // more; available() is only an estimate, so the buffer grows as the
                            // copy needs.
                            ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                            ByteStreamsKt.copyTo(stream, output, 8192);
                            bytes = output.toByteArray();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(stream, e);
                            }
                        }
                        stream.close();
                    } else {
                        // null marks a provider that returned no stream, which callers can tell
                        // apart from an empty array for empty content.
                        bytes = null;
                    }
                    return bytes;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged, as invokeSuspend declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

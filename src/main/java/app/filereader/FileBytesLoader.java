/*
 * Runs one of five suspend bodies chosen by mode. Mode 0 runs a stale pending-file cleanup on a
 * MediaSaverPlugin target on Android 10 and later, and yields 0 below that. Modes 1, 2 and 3 read
 * every byte of an asset descriptor, a file or a URL held in target. Any other mode tests whether
 * the value given to create is a PriorityMarker. invoke asks create for a fresh instance with the
 * same mode and target, then runs invokeSuspend on it once with Unit. Read failures in modes 1 to
 * 3 yield an empty byte array instead of an exception.
 */
package app.filereader;

import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.util.Log;

import imagesource.AssetHolder;
import imagesource.FileHolder;
import imagesource.UrlHolder;

import http.ClientSettings;
import http.HttpClient;
import http.HttpUrlBuilder;
import http.RealCall;
import http.Request;
import http.RequestBuilder;
import http.Response;
import http.ResponseBody;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import okio.InputStreamSource;
import okio.Okio;
import okio.RealBufferedSource;
import okio.Timeout;

import priority.Priority;
import priority.PriorityMarker;

public final class FileBytesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which suspend body this instance runs.
    public final int mode;
    /**
     * Holds the object the body works on, and its type follows mode: MediaSaverPlugin,
     * AssetHolder, FileHolder or UrlHolder for modes 0 to 3. For other modes it holds the value
     * passed to create.
     */
    public Object target;

    public FileBytesLoader(Object target, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.target = target;
    }

    /**
     * Used only for the priority check: mode is fixed at 4 and target stays null until create
     * stores the checked value in it.
     */
    public FileBytesLoader(int arity, Continuation continuation) {
        super(arity, continuation);
        this.mode = 4;
    }

    /**
     * Modes 0 to 3 cast the first argument to CoroutineScope, while other modes cast it to
     * Priority, so a caller passing the wrong kind gets a ClassCastException.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (mode) {
            case 0:
                return ((FileBytesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((FileBytesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((FileBytesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((FileBytesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileBytesLoader) create((Priority) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Modes 0 to 3 ignore value and carry target over. The default branch builds with arity 2 and
     * makes value the new target, so the object tested comes from the caller, not from this
     * instance.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                return new FileBytesLoader(this.target, continuation, 0);
            case 1:
                return new FileBytesLoader(this.target, continuation, 1);
            case 2:
                return new FileBytesLoader(this.target, continuation, 2);
            case 3:
                return new FileBytesLoader(this.target, continuation, 3);
            default: {
                FileBytesLoader loader = new FileBytesLoader(2, continuation);
                loader.target = value;
                return loader;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0: {
                    // Rethrows if result carries a failure; the Unit passed by invoke never does,
                    // so the body always proceeds on that path.
                    ResultKt.throwOnFailure(result);
                    // The result is a boxed Integer: whatever the plugin cleanup returns, or 0 on
                    // devices older than API 29.
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaSaverPlugin.deleteStalePendingFiles((MediaSaverPlugin) target) : 0;
                }
                case 1: {
                    ResultKt.throwOnFailure(result);
                    RealBufferedSource source = null;
                    try {
                        AssetFileDescriptor descriptor = ((AssetHolder) target).descriptor;
                        FileInputStream stream = descriptor.createInputStream();
                        // Wraps the descriptor's stream in an Okio buffered source with a fresh
                        // Timeout that sets no deadline, so the read can block for as long as the
                        // stream does.
                        source = new RealBufferedSource(new InputStreamSource(stream, new Timeout()));
                        // Reads until end of stream, so the whole asset is held in memory at once.
                        return source.readByteArray();
                    } catch (FileNotFoundException e) {
                        // A missing asset and any other read error both give an empty array, so
                        // callers cannot tell a failed read from an empty asset.
                        return new byte[0];
                    } catch (IOException e) {
                        return new byte[0];
                    } finally {
                        // source is non-null only once wrapping succeeded; closing it also closes
                        // the underlying descriptor stream.
                        if (source != null) {
                            source.close();
                        }
                    }
                }
                case 2: {
                    ResultKt.throwOnFailure(result);
                    RealBufferedSource source = null;
                    try {
                        // Okio.source opens the file right away and throws FileNotFoundException
                        // for a missing or unreadable path, which lands in the empty-array branch
                        // below.
                        source = new RealBufferedSource(Okio.source(((FileHolder) target).file));
                        return source.readByteArray();
                    } catch (FileNotFoundException e) {
                        return new byte[0];
                    } catch (IOException e) {
                        return new byte[0];
                    } finally {
                        if (source != null) {
                            source.close();
                        }
                    }
                }
                case 3: {
                    ResultKt.throwOnFailure(result);
                    // Each call builds its own client with default settings, so nothing is shared
                    // between downloads.
                    ClientSettings settings = new ClientSettings();
                    HttpClient client = new HttpClient(settings);
                    RequestBuilder requestBuilder = new RequestBuilder(8);
                    String url = ((UrlHolder) target).url;
                    // WebSocket schemes are fetched over their HTTP counterparts.
                    String httpUrl = StringsKt.startsWith(url, "ws:", true) ? "http:".concat(url.substring(3))
                            : StringsKt.startsWith(url, "wss:", true) ? "https:".concat(url.substring(4)) : url;
                    HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                    urlBuilder.parse(null, httpUrl);
                    requestBuilder.url = urlBuilder.build();
                    requestBuilder.method("GET");
                    Request request = new Request(requestBuilder);
                    byte[] bytes;
                    try {
                        // execute blocks this thread until the response arrives. Exceptions other
                        // than IOException are not caught here and reach the outer sneakyThrow.
                        Response response = new RealCall(client, request).execute();
                        ResponseBody body = response.body;
                        // A non-2xx status or a missing body yields an empty array; otherwise
                        // body.bytes() reads the entire body into memory.
                        bytes = response.isSuccessful && body != null ? body.bytes() : new byte[0];
                    } catch (IOException e) {
                        // Logs the URL as given, before any ws/wss rewriting.
                        Log.w("Fluwx", "reading file from " + url + " failed");
                        bytes = new byte[0];
                    }
                    return bytes;
                }
                default:
                    ResultKt.throwOnFailure(result);
                    // Returns Boolean true for any target that is not a PriorityMarker, including
                    // a null target, since instanceof is false for null.
                    return !(target instanceof PriorityMarker);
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

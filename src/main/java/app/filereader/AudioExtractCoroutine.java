/*
 * Runs one audio extraction as a coroutine body and reports the outcome through a Flutter
 * MethodChannel result. invoke builds a fresh copy through create, which carries over the
 * extractor, both paths and the result, and then runs invokeSuspend on that copy. invokeSuspend
 * calls AudioExtractor.extractAudio and sends the returned map as a success. On a
 * CancellationException it sends a "cancelled" error and rethrows, and on any other exception it
 * sends an "extract_error" error. Each reply is wrapped so that a failure to send is only logged,
 * and the extractor's extractJob is reset to null on every exit.
 */
package app.filereader;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.CancellationException;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AudioExtractCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Reply channel for the Flutter call. invokeSuspend makes one success or one error attempt on
     * it.
     */
    public final MethodChannel.Result result;
    /**
     * Supplies the extraction routine and holds the extractJob field that invokeSuspend clears
     * when it ends.
     */
    public final AudioExtractor extractor;
    public final String sourcePath;
    public final String outputPath;

    public AudioExtractCoroutine(
              AudioExtractor audioExtractor,
            final String sourcePath,
            final String outputPath,
              MethodChannel.Result methodResult,
            final Continuation continuation
    ) {

        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);

        extractor   = audioExtractor;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        result      = methodResult;

    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is handed to create but not kept, because the copy needs only the captured
        // fields.
        AudioExtractCoroutine coroutine = (AudioExtractCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is dropped, so this path always yields Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AudioExtractCoroutine(extractor, sourcePath, outputPath, result, continuation);
    }

    @Override
    public final Object invokeSuspend(
            final Object input) {

        final MethodChannel.Result methodResult = result;
        final AudioExtractor audioExtractor = extractor;

        // Rethrows if the resume value carries a failure, before any extraction starts.
        ResultKt.throwOnFailure(input);
        try {
            // The CancellationException catch must stay ahead of the general Exception catch.
            // Because it is a subclass, the code would not compile in the other order.
            final Map map = AudioExtractor.extractAudio(audioExtractor, sourcePath, outputPath);

            try {
                // A failure to send is logged here and not rethrown, so it never reaches the
                // extract_error branch below.
                methodResult.success(map);
            } catch (final Exception sendError) {
                Log.w(
                        "AudioExtract",
                        "发送成功结果失败（Flutter 端可能已销毁）",
                        sendError);
            }
        } catch (final CancellationException cancellationException) {
            try {
                methodResult.error(
                        "cancelled", "提取已取消", null);
            } catch (final Exception sendError) {
                Log.w(
                        "AudioExtract",
                        "发送错误结果失败（Flutter 端可能已销毁）", sendError);
            }
            // Rethrown after replying so the coroutine machinery still sees the cancellation. The
            // finally block still runs on the way out.
            throw cancellationException;
        } catch (final Exception e) {

            Log.e(
                    "AudioExtract",
                    "音频提取失败",
                    e
            );

            // A null exception message falls back to a fixed text, so the error reply always
            // carries a non-null message.
            final String message = e.getMessage();
            final String errorMessage = message == null
                    ? "音频提取失败，请稍后重试" : message;
            try {
                methodResult.error(
                        "extract_error",
                        errorMessage,
                        null
                );
            } catch (final Exception sendError) {

                Log.w(
                        "AudioExtract",
                        "发送错误结果失败（Flutter 端可能已销毁）",
                        sendError);
            }
        } finally {
            // Cleared on every path, including cancellation, so extractJob never refers to this
            // finished job.
            audioExtractor.extractJob = null;
        }
        return Unit.INSTANCE;
    }

}

/*
 * Runs one audio conversion as a coroutine body and replies once through the Flutter method
 * result. It creates a temp directory, checks the source file, and has decodeAudio write a PCM
 * file there. It then writes the output with the writer chosen by target format and checks that
 * the output is not empty before sending back its path. Progress reports of 0.05, 0.3 and 0.95 are
 * sent between these stages. Every failure sends an error code and returns, except cancellation,
 * which sends an error and then rethrows. The finally block always clears channel.convertJob.
 */
package app.filereader;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CancellationException;

import lxq.thub.com.AudioConvertMethodChannel;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

/**
 * Captures the channel, the pending result, the source path and the target format, so that create
 * can build a fresh copy for each start.
 */
public final class AudioConvertContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioConvertMethodChannel channel;

    public final MethodChannel.Result result;

    public final String sourcePath;

    public final String targetFormat;

    public AudioConvertContinuation(
            AudioConvertMethodChannel channel,
            MethodChannel.Result result,
            String sourcePath,
            String targetFormat,
            Continuation completion
    ) {
        // Arity 2 matches the Function2 shape of invoke, which takes a scope and a completion.
        super(2, completion);
        this.channel = channel;
        this.result = result;
        this.sourcePath = sourcePath;
        this.targetFormat = targetFormat;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a copy tied to the new completion and runs its body once with Unit; whatever
        // invokeSuspend returns is discarded, so invoke always returns Unit.
        AudioConvertContinuation continuation = (AudioConvertContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AudioConvertContinuation(channel, result, sourcePath, targetFormat, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        String sourcePath = this.sourcePath;
        String targetFormat = this.targetFormat;
        Unit unit = Unit.INSTANCE;
        MethodChannel.Result result = this.result;
        // Rethrows if the resume value carries a failure, before any temp directory exists to
        // clean up.
        ResultKt.throwOnFailure(value);
        AudioConvertMethodChannel channel = this.channel;
        // Resets to -1.0, below the first reported value of 0.05, before this run reports
        // anything.
        channel.lastProgress = -1.0;
        // Stays null until a directory exists, and again once it is handed to the caller, so the
        // finally block only cleans up a directory that was created and not handed on.
        File tempDir = null;
        try {
            try {
                // The empty attribute array means the directory gets default attributes; only its
                // name prefix is fixed.
                Path tempPath = Files.createTempDirectory("audio_convert_",
                        Arrays.copyOf(new FileAttribute[0], 0));
                tempDir = tempPath.toFile();

                if (!tempDir.exists()) {
                    AudioConvertMethodChannel.sendError(
                            channel,
                            result,
                            "temp_dir_failed",
                            "无法创建临时目录");
                    return unit;
                }

                String pcmPath = new File(tempDir, "decoded.pcm").getAbsolutePath();

                channel.reportProgress(0.05);

                // The source is checked only after the temp directory exists, so this early return
                // still goes through the finally cleanup.
                if (!new File(sourcePath).exists()) {
                    AudioConvertMethodChannel.sendError(
                            channel,
                            result,
                            "source_not_found",
                            "源文件不存在: " + sourcePath);
                    return unit;
                }

                // Decoding yields either the PCM description or an error.
                Object decoded = AudioConvertMethodChannel.decodeAudio(channel, sourcePath, pcmPath);
                if (decoded instanceof AudioDecodeError) {
                    AudioConvertMethodChannel.sendError(channel, result, "decode_failed", ((AudioDecodeError) decoded).message);
                    return unit;
                }
                AudioDecodeInfo audioInfo = (AudioDecodeInfo) decoded;

                channel.reportProgress(0.3);

                // The extension comes from getFileExtension, but the branch below is chosen from
                // the lower-cased format, so these two are resolved separately.
                String outputPath = new File(tempDir, "output.".concat(AudioConvertMethodChannel.getFileExtension(channel, targetFormat)))
                        .getAbsolutePath();

                try {
                    // Lower-casing with Locale.ROOT lets "WAV", "Wav" and "wav" all select the wav
                    // branch whatever the device locale is.
                    switch (targetFormat.toLowerCase(Locale.ROOT)) {
                        case "wav":
                            AudioConvertMethodChannel.writeWav(channel, pcmPath, outputPath, audioInfo);
                            break;
                        case "mp3":
                            AudioConvertMethodChannel.encodeMp3(channel, pcmPath, outputPath, audioInfo);
                            break;
                        case "aac":
                            AudioConvertMethodChannel.encodeAacToMp4(channel, pcmPath, outputPath, audioInfo);
                            break;
                        default:
                            AudioConvertMethodChannel.sendError(
                                    channel,
                                    result,
                                    "unsupported_format",
                                    "不支持的目标格式: ".concat(targetFormat));
                            return unit;
                    }
                } catch (IOException e) {
                    AudioConvertMethodChannel.sendError(channel, result, "encode_io_error",
                            "编码写入失败: " + e.getMessage());
                    return unit;
                } catch (Exception e) {
                    // The error text includes the target format and the exception's simple class
                    // name, for example "…(mp3): IllegalStateException: <message>".
                    AudioConvertMethodChannel.sendError(channel, result, "encode_error",
                            "编码失败(" + targetFormat + "): " + e.getClass().getSimpleName()
                            + ": " + e.getMessage());
                    return unit;
                }

                channel.reportProgress(0.95);

                File outputFile = new File(outputPath);
                // A file that exists with zero bytes is treated the same as a missing one.
                if (!outputFile.exists() || outputFile.length() == 0L) {
                    AudioConvertMethodChannel.sendError(channel, result, "encode_failed",
                            "音频编码失败，输出文件为空");
                    return unit;
                }

                // The intermediate PCM file is no longer needed.
                try {
                    // The boolean result of delete is ignored; if it fails, decoded.pcm stays in
                    // the temp directory that is handed to the caller.
                    new File(pcmPath).delete();
                } catch (Exception ignored) {
                }

                Pair[] pairs = new Pair[2];
                pairs[0] = new Pair("outputPath", outputPath);
                pairs[1] = new Pair("tempDirPath", tempDir.getAbsolutePath());
                // The reply carries the temp directory path along with the output path, so the
                // caller can remove the directory when it is done.
                AudioConvertMethodChannel.sendSuccess(channel, result, MapsKt.mapOf(pairs));
                // This line runs only after sendSuccess returns; if sendSuccess throws, the outer
                // catch sends convert_error and finally deletes the directory.
                tempDir = null;
                return unit;
            } catch (CancellationException e) {
                AudioConvertMethodChannel.sendError(channel, result, "cancelled", "转换已取消");
                throw e;
            } catch (Exception e) {
                Log.e("AudioConvert", "音频转换失败", e);
                String message = e.getMessage();
                // Falls back to a fixed message when the exception has no message.
                AudioConvertMethodChannel.sendError(channel, result, "convert_error", message != null ? message : "音频转换失败");
                return unit;
            }
        } finally {
            // Runs on every exit, including early returns and the rethrow, so no failed run leaves
            // its temp directory behind and the channel stops referencing this job.
            if (tempDir != null) {
                try {
                    // Cleanup errors are only logged, never thrown from finally, so they cannot
                    // replace the reply already sent or the rethrown cancellation.
                    FilesKt.deleteRecursively(tempDir);
                } catch (Exception cleanupError) {
                    Log.w("AudioConvert", "清理临时目录失败: " + tempDir.getAbsolutePath(), cleanupError);
                }
            }
            channel.convertJob = null;
        }
    }
}

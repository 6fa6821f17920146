/*
 * Copies the first audio track of a video into a separate MPEG-4 file without decoding it, and
 * answers Flutter method calls on one channel. onMethodCall checks both paths, launches
 * AudioExtractCoroutine on an IO scope with a supervisor job, and stores that job in extractJob.
 * The static extractAudio does the copy and reports through a map with outputPath, audioMimeType
 * and errorMessage; errorMessage is null only on success. Each new extractAudio call replaces
 * extractJob, so cancelExtract reaches only the latest launch. dispose detaches the handler, then
 * cancels that job and the whole scope.
 */
package app.filereader;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * 视频音轨提取工具。
 *
 * 本类通过 MethodChannel 提供视频原始音轨提取能力：
 * - 读取视频中的首个音频轨道并写入独立音频文件；
 * - 当前仅支持 AAC 音轨视频，其他编码返回错误提示；
 * - 支持取消正在执行的提取任务。
 */
public final class AudioExtractor implements MethodChannel.MethodCallHandler, ChannelPlugin {

    /** 当前活跃的音频提取协程任务 */
    public Job extractJob;

    /**
     * Kept so dispose can detach this handler from the channel.
     */
    public final MethodChannel channel;
    /**
     * Runs extraction jobs on the IO dispatcher; the SupervisorJob means one failing job does not
     * cancel the scope or other jobs.
     */
    public final CoroutineScope scope;

    public AudioExtractor(FlutterEngine engine) {
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "lxq.thub.com/audio_extract");
        this.channel = channel;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
        channel.setMethodCallHandler(this);
    }

    /**
     * 从视频中提取原始音轨并写入目标文件。
     * 提取失败时删除目标文件并返回错误信息。
     */
    public static final Map extractAudio(
            AudioExtractor owner,
            String sourcePath,
            String outputPath
    ) {
        // Every path ends in one of three result maps. Exceptions thrown in the try become an
        // errorMessage instead of leaving the method.
        MediaExtractor extractor = new MediaExtractor();
        File outFile = new File(outputPath);
        MediaMuxer muxer = null;
        // 仅在 muxer.start() 成功后才需要 stop()
        boolean muxerStarted = false;
        Map result;
        try {
            // getParentFile is null for a bare name such as "out.m4a", so no directories are made.
            // The mkdirs result is not checked; a missing folder fails later, at setDataSource or
            // the MediaMuxer constructor.
            if (outFile.getParentFile() != null) {
                outFile.getParentFile().mkdirs();
            }

            // Removes the file from an earlier run so that no old output remains at this path on
            // the error paths.
            if (outFile.exists()) {
                outFile.delete();
            }

            extractor.setDataSource(sourcePath);

            MediaFormat format = null;
            int trackIndex = -1;
            String mimeType = "";

            // Takes the first track whose MIME starts with "audio/" (case-sensitive). Example:
            // video at track 0 and audio at tracks 1 and 2 gives trackIndex 1, and track 2 is
            // ignored.
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (trackMime != null && StringsKt.startsWith(trackMime, "audio/", false)) {
                    format = trackFormat;
                    trackIndex = i;
                    break;
                }
            }

            // No muxer has been created here, so no output file exists when this map is returned.
            if (trackIndex == -1 || format == null) {
                result = MapsKt.mapOf(
                        new Pair("outputPath", outputPath),
                        new Pair("audioMimeType", ""),
                        new Pair("errorMessage", "未找到可提取的音频轨")
                );
            } else {
                mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType == null) {
                    mimeType = "";
                }

                // Only the exact AAC MIME "audio/mp4a-latm" passes. For example, "audio/opus"
                // returns that MIME with the error, so the caller can see which codec was found.
                if (!mimeType.equals("audio/mp4a-latm")) {
                    result = MapsKt.mapOf(
                            new Pair("outputPath", outputPath),
                            new Pair("audioMimeType", mimeType),
                            new Pair("errorMessage", "当前仅支持提取 AAC 音轨视频")
                    );
                } else {
                    // The track must be selected before readSampleData returns its samples.
                    // addTrack must also come before start, as MediaMuxer requires.
                    extractor.selectTrack(trackIndex);
                    muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    int writeTrackIndex = muxer.addTrack(format);
                    muxer.start();
                    muxerStarted = true;

                    // Sizes the buffer from the track's largest sample, or uses 1 MiB if that is
                    // absent, with a floor of 4096 bytes. Example: a max input size of 1500 gives
                    // 4096.
                    int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                            ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                            : 1024 * 1024;
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(Math.max(bufferSize, 4096));
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                    while (true) {
                        // Resets the position so each sample is read in at offset 0, which matches
                        // info.offset below.
                        byteBuffer.clear();
                        int size = extractor.readSampleData(byteBuffer, 0);
                        // A negative size marks the end of the track. An empty track writes no
                        // samples, and stopping the muxer below then fails on a device.
                        if (size < 0) {
                            break;
                        }

                        // Copies the extractor's timestamp and flags, including the sync flag, for
                        // each sample, so the muxed file keeps the source timing. advance then
                        // moves to the next sample.
                        info.offset = 0;
                        info.size = size;
                        info.presentationTimeUs = extractor.getSampleTime();
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(writeTrackIndex, byteBuffer, info);
                        extractor.advance();
                    }

                    // Stopping finalizes the file; a failure there goes to the catch, not to a
                    // success result.
                    muxerStarted = false;
                    muxer.stop();

                    result = MapsKt.mapOf(
                            new Pair("outputPath", outputPath),
                            new Pair("audioMimeType", mimeType),
                            new Pair("errorMessage", null)
                    );
                }
            }
        } catch (Exception error) {
            // Deletes any partial output. audioMimeType is reported empty here even if a track had
            // been found.
            if (outFile.exists()) {
                outFile.delete();
            }

            String errorMessage = error.getMessage();
            if (errorMessage == null) {
                errorMessage = "音频提取失败，请稍后重试";
            }

            result = MapsKt.mapOf(
                    new Pair("outputPath", outputPath),
                    new Pair("audioMimeType", ""),
                    new Pair("errorMessage", errorMessage)
            );
        } finally {
            try {
                // The extractor is released on every path, and a failure there is swallowed.
                extractor.release();
            } catch (Exception ignored) {}

            // stop() is only valid after a successful start() and is left to this block when the
            // try ended before its own stop(), while release() is always attempted. Each call has
            // its own catch so one failure does not skip the next.
            if (muxerStarted && muxer != null) {
                try {
                    muxer.stop();
                } catch (Exception ignored) {}
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {}
            }
        }

        return result;
    }

    @Override
    public final void dispose() {
        // Detaches the handler first so no new call can launch into the scope that is being
        // cancelled.
        this.channel.setMethodCallHandler(null);
        Job job = this.extractJob;
        if (job != null) {
            job.cancel(null);
        }
        this.extractJob = null;
        CoroutineScopeKt.cancel(this.scope, null);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (Intrinsics.areEqual(method, "extractAudio")) {
            String sourcePath = (String) call.argument("sourcePath");
            String outputPath = (String) call.argument("outputPath");
            // Both paths must be non-null and pass the StringsKt.isBlank check; otherwise the call fails
            // with invalid_args and no job is started.
            if (sourcePath != null && !StringsKt.isBlank(sourcePath) && outputPath != null && !StringsKt.isBlank(outputPath)) {
                // onMethodCall returns without replying here; the Result is handed to the
                // coroutine.
                AudioExtractCoroutine audioExtractCoroutine = new AudioExtractCoroutine(this, sourcePath, outputPath, result, null);
                this.extractJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, audioExtractCoroutine);
                return;
            }
            // isBlank also rejects whitespace-only paths such as "  ".
            result.error("invalid_args", "视频路径或输出路径为空", null);
            return;
        }
        // Replies null whether or not a job was running, and clears the reference either way.
        if (Intrinsics.areEqual(method, "cancelExtract")) {
            Job job = this.extractJob;
            if (job != null) {
                job.cancel(null);
            }
            this.extractJob = null;
            result.success(null);
            return;
        }
        result.notImplemented();
    }
}

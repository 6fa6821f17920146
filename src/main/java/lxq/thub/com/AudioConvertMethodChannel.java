/*
 * Answers Flutter MethodChannel calls that start or cancel an audio conversion, and pushes
 * progress through an EventChannel. decodeAudio writes raw PCM from the first audio track to a
 * file and returns an AudioDecodeInfo with the sample rate, channel count and byte count.
 * encodeMp3, encodeAacToMp4 and writeWav each take that info and read the PCM file. Progress is
 * shared state: decoding reports in 0.05–0.30, the writers report from 0.30 up to 0.85–0.90, and
 * reportProgress forwards only rising values. convertJob and scope tie the running work to
 * cancelConvert and dispose.
 */
package lxq.thub.com;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import app.filereader.AudioConvertContinuation;
import app.filereader.AudioDecodeError;
import app.filereader.AudioDecodeInfo;
import app.filereader.ChannelPlugin;
import app.filereader.PluginCoroutine;
import app.filereader.ProgressContinuation;
import app.filereader.EventContinuation;

import handlers.ProgressStreamHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * 音频转换 MethodChannel 处理器。
 *
 * 支持格式：MP3（LAME 编码）、AAC（MediaCodec 编码，M4A 容器）、WAV（写入 WAV 头后复制 PCM 数据）。
 * 通信链路：
 *   - MethodChannel（lxq.thub.com/audio_convert）：请求/响应
 *   - EventChannel（lxq.thub.com/audio_convert_progress）：进度推送
 */
public final class AudioConvertMethodChannel implements MethodChannel.MethodCallHandler, ChannelPlugin {

  // 加载 LAME native 库（libmp3lame.so）
  static {
    // Runs when the class is initialized, so the four native methods below can resolve; if the
    // library cannot be loaded, class loading fails.
    System.loadLibrary("mp3lame");
  }

  // LAME native 方法
  private final native long initEncoder(int sampleRate, int channels, int bitrate);

  /**
   * numSamples is the per-channel frame count, which encodeMp3 computes as bytes read divided by
   * channels × 2.
   */
  private final native byte[] encodeChunk(long handle, byte[] pcm16bit, int numSamples);

  /**
   * Returns the frames still buffered in the encoder; it is called once, after the last chunk and
   * before releaseEncoder.
   */
  private final native byte[] finishEncoder(long handle);

  private final native void releaseEncoder(long handle);

  public final MethodChannel methodChannel;
  /**
   * Runs on the IO dispatcher under a SupervisorJob, so one failing child coroutine does not
   * cancel the scope or its siblings; dispose cancels the whole scope.
   */
  public final CoroutineScope scope;
  public EventChannel.EventSink eventSink;
  /**
   * Holds the most recently launched conversion; cancelConvert and dispose cancel it and reset it
   * to null.
   */
  public Job convertJob;
  /**
   * Starts below 0 so that the first report, even 0.0, passes the strictly-greater check in
   * reportProgress.
   */
  public double lastProgress = -1.0;

  public AudioConvertMethodChannel(FlutterEngine engine) {
    DartExecutor dartExecutor = engine.getDartExecutor();
    methodChannel = new MethodChannel(
      dartExecutor.getBinaryMessenger(), "lxq.thub.com/audio_convert"
    );
    scope = CoroutineScopeKt.CoroutineScope(
      Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))
    );

    methodChannel.setMethodCallHandler(this);

    // EventChannel 用于进度推送
    new EventChannel(
      dartExecutor.getBinaryMessenger(), "lxq.thub.com/audio_convert_progress"
    ).setStreamHandler(
      new ProgressStreamHandler(4, this)
    );
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String method = call.method;
    if ("convertAudio".equals(method)) {
      String sourcePath = (String) call.argument("sourcePath");
      String targetFormat = (String) call.argument("targetFormat");
      // Null, empty or whitespace-only arguments are rejected with invalid_args before any
      // coroutine starts.
      if (sourcePath == null || StringsKt.isBlank(sourcePath) || targetFormat == null || StringsKt.isBlank(targetFormat)) {
        result.error("invalid_args", "源路径或目标格式为空", null);
        return;
      }
      // The work runs as a coroutine in scope and this handler returns at once; result is passed
      // to AudioConvertContinuation, so the reply is left to that coroutine.
      convertJob = BuildersKt.launch(
        scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
        new AudioConvertContinuation(this, result, sourcePath, targetFormat, null));
      return;
    }
    // Even when no job is running, this still replies success with null.
    if ("cancelConvert".equals(method)) {
      Job job = convertJob;
      if (job != null) {
        job.cancel(null);
      }
      convertJob = null;
      result.success(null);
      return;
    }
    result.notImplemented();
  }

  /** ─── 格式转换核心 ─── */

  /**
   * 将源文件中的第一条音频轨道解码为 PCM 并写入 pcmPath。
   *
   * @return 成功时为 {@link AudioDecodeInfo}，失败时为 {@link AudioDecodeError}
   */
  public static final Object decodeAudio(
      AudioConvertMethodChannel channel,
      String sourcePath,
      String pcmPath) {
    MediaExtractor extractor = new MediaExtractor();
    MediaCodec decoder = null;
    FileOutputStream outputStream = null;
    try {
      extractor.setDataSource(sourcePath);

      // 查找第一条 MIME 以 audio/ 开头的轨道
      int trackCount = extractor.getTrackCount();
      // -1 means no audio track was found; the first track whose MIME type starts with audio/ is
      // used and any later ones are ignored.
      int trackIndex = -1;
      MediaFormat format = null;
      for (int index = 0; index < trackCount; index++) {
        MediaFormat trackFormat = extractor.getTrackFormat(index);
        String mime = trackFormat.getString(MediaFormat.KEY_MIME);
        if (mime != null && StringsKt.startsWith(mime, "audio/", false)) {
          trackIndex = index;
          format = trackFormat;
          break;
        }
      }
      if (trackIndex < 0 || format == null) {
        return new AudioDecodeError("未找到音频轨道，请确认文件包含音频数据");
      }

      // After the track is selected, readSampleData returns samples from that track only.
      extractor.selectTrack(trackIndex);
      decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
      decoder.configure(format, null, null, 0);
      decoder.start();

      int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
      int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
      outputStream = new FileOutputStream(pcmPath);
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      // Set to -1 when the container gives no duration; in that case no progress is reported while
      // decoding.
      long durationUs;
      if (format.containsKey(MediaFormat.KEY_DURATION)) {
        durationUs = format.getLong(MediaFormat.KEY_DURATION);
      } else {
        durationUs = -1L;
      }

      boolean sawOutputEOS = false;
      boolean sawInputEOS = false;
      long totalBytes = 0;

      // Each pass offers at most one input sample and drains at most one output buffer, each with
      // a 10 ms (10_000 µs) timeout, until the decoder flags end of stream on its output.
      while (!sawOutputEOS) {
        if (!sawInputEOS) {
          int inputBufferId = decoder.dequeueInputBuffer(10_000);
          if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferId);
            if (inputBuffer != null) {
              int sampleSize = extractor.readSampleData(inputBuffer, 0);
              // A negative size means the extractor is out of samples; an empty buffer flagged
              // END_OF_STREAM makes the decoder flush, and no further input is fed.
              if (sampleSize < 0) {
                decoder.queueInputBuffer(
                    inputBufferId, 0, 0, 0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                sawInputEOS = true;
              } else {
                decoder.queueInputBuffer(
                    inputBufferId, 0, sampleSize,
                    extractor.getSampleTime(), 0);
                // The extractor moves to the next sample only after this one has been queued with
                // its getSampleTime timestamp.
                extractor.advance();
              }
            }
          }
        }

        int outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, 10_000);
        if (outputBufferId >= 0) {
          // A buffer flagged EOS can still carry data, so it is written before the loop exits.
          if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            sawOutputEOS = true;
          }
          ByteBuffer outputBuffer = decoder.getOutputBuffer(outputBufferId);
          if (outputBuffer != null) {
            int size = bufferInfo.size;
            if (size > 0) {
              byte[] chunk = new byte[size];
              ((Buffer) outputBuffer).position(bufferInfo.offset);
              outputBuffer.get(chunk, 0, bufferInfo.size);
              outputStream.write(chunk);
              // totalBytes counts the decoded PCM bytes and is returned in AudioDecodeInfo.
              totalBytes += bufferInfo.size;
              // 解码阶段占进度 0.05 ~ 0.30
              if (durationUs > 0) {
                long presentationTimeUs = bufferInfo.presentationTimeUs;
                if (presentationTimeUs > 0) {
                  // Maps play position into 0.05–0.30: at 5 s of a 10 s track the value is 0.5 ×
                  // 0.25 + 0.05 = 0.175, and coerceAtMost caps the ratio at 1, so timestamps past
                  // the duration give 0.30.
                  channel.reportProgress(
                      RangesKt.coerceAtMost((double) presentationTimeUs / durationUs, 1.0) * 0.25 + 0.05);
                }
              }
            }
          }
          // Every dequeued output buffer is handed back, empty ones included, so the decoder keeps
          // free buffers.
          decoder.releaseOutputBuffer(outputBufferId, false);
        }
      }

      // Closing here flushes the PCM file before the result is built; the second close in the
      // finally block has no effect on a stream that is already closed.
      outputStream.close();
      return new AudioDecodeInfo(sampleRate, channels, totalBytes, pcmPath);
    } catch (IOException e) {
      // Errors map to messages by type: IOException means the file could not be read,
      // IllegalArgumentException means an unsupported format, and anything else is logged and
      // reported with its message or a fallback.
      return new AudioDecodeError("音频文件读取失败，请检查文件是否损坏或权限是否充足");
    } catch (IllegalArgumentException e) {
      return new AudioDecodeError("音频格式不受支持，请尝试其他文件");
    } catch (Exception e) {
      Log.e("AudioConvert", "解码失败", e);
      String message = e.getMessage();
      return new AudioDecodeError("音频解码失败: " + (message == null ? "未知错误" : message));
    } finally {
      // decoder is still null if setup failed before creation; the PCM stream, left open when
      // decoding failed midway, is closed and the extractor is released in every case.
      if (outputStream != null) {
        try { outputStream.close(); } catch (IOException ignored) {}
      }
      if (decoder != null) {
        decoder.stop();
        decoder.release();
      }
      extractor.release();
    }
  }

  /**
   * 使用 LAME 将 16-bit PCM 数据编码为 MP3（128 kbps）。
   */
  public static final void encodeMp3(
      AudioConvertMethodChannel channel,
      String sourcePath,
      String targetPath,
      AudioDecodeInfo info) throws IOException {
    // 0 means no encoder exists yet, so the finally block releases only a handle that initEncoder
    // actually returned.
    long handle = 0;
    BufferedInputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      // The bitrate argument is in kbps; the sample rate and channel count come from the decode
      // step.
      handle = channel.initEncoder(
          info.sampleRate, info.channels, 128);
      if (handle == 0) {
        throw new IOException("LAME 编码器初始化失败");
      }

      File file = new File(sourcePath);
      // PCM file length in bytes, used only for progress; Math.max(totalSize, 1) keeps the
      // division valid for an empty file.
      long totalSize = file.length();
      inputStream =
          new BufferedInputStream(new FileInputStream(file));
      outputStream = new BufferedOutputStream(
          new FileOutputStream(targetPath));

      // 每个样本点为 2 字节（16-bit）
      int channels = info.channels;
      int chunkSize = 65536;
      int samplesPerChunk = chunkSize / (channels * 2);
      byte[] readBuffer = new byte[chunkSize];
      long totalEncoded = 0;

      while (true) {
        int read = inputStream.read(readBuffer);
        if (read == -1) break;

        // Frames in this read: 65536 bytes of stereo 16-bit PCM give 65536 / 4 = 16384.
        int numSamples = read / (channels * 2);
        byte[] mp3Data =
            channel.encodeChunk(handle, readBuffer, numSamples);
        if (mp3Data != null && mp3Data.length > 0) {
          outputStream.write(mp3Data);
        }
        totalEncoded += read;
        // Encoding covers 0.30–0.85; with half the file read, the value is 0.30 + 0.55 × 0.5 =
        // 0.575.
        channel.reportProgress(0.30 + 0.55 *
            (totalEncoded / (double) Math.max(totalSize, 1)));
      }

      inputStream.close();

      // 冲刷剩余帧数据
      byte[] flushData = channel.finishEncoder(handle);
      if (flushData != null && flushData.length > 0) {
        outputStream.write(flushData);
      }

      outputStream.close();
      // Once the output file is closed, progress jumps to 0.90.
      channel.reportProgress(0.90);
    } finally {
      // Streams left open by a failed read, encode or write are closed here too.
      if (inputStream != null) {
        try { inputStream.close(); } catch (IOException ignored) {}
      }
      if (outputStream != null) {
        try { outputStream.close(); } catch (IOException ignored) {}
      }
      if (handle != 0) {
        channel.releaseEncoder(handle);
      }
    }
  }

  /**
   * 将 PCM 数据编码为 AAC，并使用 MediaMuxer 将 MediaCodec 输出的
   * AAC 帧封装为 M4A 容器。
   */
  public static final void encodeAacToMp4(
      AudioConvertMethodChannel channel,
      String sourcePath,
      String targetPath,
      AudioDecodeInfo info) throws IOException {
    // Sets up AAC-LC at 128 000 bit/s with the decoded sample rate and channel count; the encoder
    // is started before the try block.
    MediaCodec encoder =
        MediaCodec.createEncoderByType("audio/mp4a-latm");
    MediaFormat format = MediaFormat.createAudioFormat(
        "audio/mp4a-latm", info.sampleRate, info.channels);
    format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
    format.setInteger(MediaFormat.KEY_AAC_PROFILE,
        MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    encoder.configure(format, null, null,
        MediaCodec.CONFIGURE_FLAG_ENCODE);
    encoder.start();

    boolean muxerStarted = false;
    // Made inside the try, so the started encoder is released when the muxer can't be made.
    MediaMuxer muxer = null;
    BufferedInputStream inputStream = null;

    try {
      muxer = new MediaMuxer(
          targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      File file = new File(sourcePath);
      long totalSize = file.length();
      inputStream =
          new BufferedInputStream(new FileInputStream(file));

      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

      // 每帧 PCM 数据大小（16-bit）
      int bytesPerFrame = info.channels * 2;
      int chunkSize = 65536; // 64KB 缓冲
      byte[] readBuffer = new byte[chunkSize];
      int audioTrackIndex = -1;

      boolean sawOutputEOS = false;
      boolean sawInputEOS = false;
      boolean endSignaled = false;
      long totalEncoded = 0;

      while (!sawOutputEOS) {
        // Input keeps being offered until the empty END_OF_STREAM buffer has been queued, which
        // can happen one pass after the last data.
        if (!sawInputEOS || !endSignaled) {
          int inputBufferId = encoder.dequeueInputBuffer(10_000);
          if (inputBufferId >= 0) {
            ByteBuffer inputBuffer =
                encoder.getInputBuffer(inputBufferId);
            if (inputBuffer != null) {
              // 从 BufferedInputStream 读取最多填满输入缓冲区
              boolean hasData = false;
              // Fills one codec input buffer from the file, with reads no larger than its
              // remaining space, and stops early at end of file.
              while (inputBuffer.hasRemaining() && !sawInputEOS) {
                int read = inputStream.read(
                    readBuffer,
                    0,
                    Math.min(chunkSize, inputBuffer.remaining()));
                // Input also ends once totalEncoded reaches the file length measured at the start.
                if (read <= 0 || totalEncoded >= totalSize) {
                  sawInputEOS = true;
                  break;
                }
                inputBuffer.put(readBuffer, 0, read);
                totalEncoded += read;
                hasData = true;
              }

              if (hasData) {
                // 以已读取的采样数计算时间戳
                long presentationTimeUs = totalEncoded / bytesPerFrame
                    * 1_000_000L / info.sampleRate;
                // The timestamp counts every frame read so far, this buffer included: 176 400
                // bytes at 44.1 kHz stereo is 44 100 frames, giving 1 000 000 µs.
                encoder.queueInputBuffer(
                    inputBufferId, 0, inputBuffer.position(),
                    presentationTimeUs, 0);
              } else if (sawInputEOS && !endSignaled) {
                // With no data left and EOS not yet sent, an empty buffer carries END_OF_STREAM;
                // if the last data filled this buffer, EOS goes out in a later one.
                encoder.queueInputBuffer(
                    inputBufferId, 0, 0, 0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endSignaled = true;
              }
            }
          }
        }

        int outputBufferId = encoder.dequeueOutputBuffer(bufferInfo, 10_000);
        if (outputBufferId >= 0) {
          if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            sawOutputEOS = true;
          }
          // Codec-config buffers get size 0 so they are not written as samples; the muxer takes
          // that data from the format passed to addTrack.
          if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
              != 0) {
            bufferInfo.size = 0;
          }
          if (bufferInfo.size > 0) {
            // The track is added and the muxer started on the first frame that has data, using the
            // encoder's actual output format.
            if (!muxerStarted) {
              audioTrackIndex = muxer.addTrack(encoder.getOutputFormat());
              muxer.start();
              muxerStarted = true;
            }
            ByteBuffer outputData =
                encoder.getOutputBuffer(outputBufferId);
            if (outputData != null) {
              muxer.writeSampleData(
                  audioTrackIndex, outputData, bufferInfo);
            }
          }
          encoder.releaseOutputBuffer(outputBufferId, false);
          // Progress runs from 0.30 to 0.90 by bytes read and is reported after each output
          // buffer.
          channel.reportProgress(0.30 + 0.60 *
              (totalEncoded / (double) Math.max(totalSize, 1)));
        }
      }

      inputStream.close();
    } finally {
      // 仅在 muxer 已启动时调用 stop()；失败时记录警告（输出文件可能不完整）。
      if (muxerStarted) {
        try {
          muxer.stop();
        } catch (IllegalStateException stopEx) {
          Log.w("AudioConvert", "muxer.stop 失败（输出文件可能不完整）",
              stopEx);
        } catch (Exception stopEx) {
          Log.w("AudioConvert", "muxer.stop 异常: " + stopEx.getMessage());
        }
      }
      if (inputStream != null) {
        try { inputStream.close(); } catch (IOException ignored) {}
      }
      if (muxer != null) {
        try { muxer.release(); } catch (Exception ignored) {}
      }
      try { encoder.stop(); } catch (Exception ignored) {}
      try { encoder.release(); } catch (Exception ignored) {}
    }
  }

  /**
   * 写入 WAV 输出文件：先写 44 字节的 WAV 头，再复制源文件中的 PCM 数据。
   */
  public static final void writeWav(
      AudioConvertMethodChannel channel,
      String sourcePath,
      String targetPath,
      AudioDecodeInfo info) throws IOException {
    File file = new File(sourcePath);
    // Raw PCM byte count, taken as-is from the decoded file; it becomes the data chunk size.
    long dataChunkSize = file.length();

    // 预校验：超过 2GB 时抛出异常，而非写入损坏的 WAV 文件。
    if (dataChunkSize > 2147483648L) {
      throw new IOException("音频数据过大（" + dataChunkSize / 1024 / 1024 + "MB），WAV 格式不支持超过 2GB 的文件");
    }

    // 44 header bytes plus the data; the RIFF size field below stores totalSize − 8, which is 36 +
    // data.
    long totalSize = 44 + dataChunkSize;

    // Both streams are resources, so a failed write closes the input as well.
    try (DataOutputStream out =
        new DataOutputStream(new BufferedOutputStream(
            new FileOutputStream(targetPath)));
        BufferedInputStream inputStream =
            new BufferedInputStream(new FileInputStream(file))) {
      // RIFF 头
      out.writeBytes("RIFF");
      writeIntLe(out, (int) (totalSize - 8));
      out.writeBytes("WAVE");

      // fmt 子块
      out.writeBytes("fmt ");
      // fmt chunk length 16, followed by audio format 1, meaning uncompressed PCM.
      writeIntLe(out, 16);
      writeShortLe(out, (short) 1);
      writeShortLe(out, (short) info.channels);
      writeIntLe(out, info.sampleRate);
      // Byte rate: 44 100 Hz stereo 16-bit gives 44 100 × 2 × 2 = 176 400; block align follows as
      // channels × 2, here 4, and bits per sample is fixed at 16.
      writeIntLe(out,
          info.sampleRate * info.channels * 2);
      writeShortLe(out, (short) (info.channels * 2));
      writeShortLe(out, (short) 16);

      // data 子块头
      out.writeBytes("data");
      writeIntLe(out, (int) dataChunkSize);

      // 复制 PCM 数据（64KB 缓冲）
      byte[] buf = new byte[65536];
      long totalWritten = 0;
      while (true) {
        int read = inputStream.read(buf);
        if (read == -1) break;
        out.write(buf, 0, read);
        totalWritten += read;
        // The copy covers 0.30–0.90 by bytes written.
        channel.reportProgress(0.30 + 0.60 *
            (totalWritten / (double) dataChunkSize));
      }
    }
  }

  /** ─── 辅助方法 ─── */

  /**
   * 获取转换结果所使用的输出文件扩展名。
   *
   * @param format 目标格式（如 "aac"）
   * @return 对应的输出文件扩展名（如 "m4a"）
   */
  public static final String getFileExtension(AudioConvertMethodChannel channel, String format) {
    // Lowercasing with Locale.ROOT lets "AAC" match too; unknown formats come back unchanged, in
    // their original case, and format must not be null.
    switch (format.toLowerCase(Locale.ROOT)) {
      case "aac": return "m4a";   // AAC 封装为 M4A 容器
      case "mp3": return "mp3";
      case "wav": return "wav";
      default: return format;
    }
  }

  /** 在插件 scope 中启动带两个字符串参数的结果回复协程。 */
  public static final void sendError(
      AudioConvertMethodChannel channel,
      MethodChannel.Result result,
      String code,
      String message) {
    // Launched on the Main dispatcher, because Flutter expects Result replies on the platform
    // thread; the result, code and message go to EventContinuation.
    BuildersKt.launch(channel.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new EventContinuation(result, code, message, null));
  }

  /** 在插件 scope 中启动带 Map 参数的结果回复协程。 */
  public static final void sendSuccess(
      AudioConvertMethodChannel channel,
      MethodChannel.Result result,
      Map reply) {
    // Same as sendError, but hands the result and the reply Map to PluginCoroutine on the Main
    // dispatcher.
    BuildersKt.launch(channel.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PluginCoroutine(result, reply, null, 0));
  }

  /** 小端序写入 32 位整数。 */
  public static void writeIntLe(DataOutputStream out, int value) throws IOException {
    // Writes the least significant byte first: 44100 (0xAC44) becomes 44 AC 00 00.
    out.writeByte(value & 0xFF);
    out.writeByte((value >> 8) & 0xFF);
    out.writeByte((value >> 16) & 0xFF);
    out.writeByte((value >> 24) & 0xFF);
  }

  /** 小端序写入 16 位整数。 */
  public static void writeShortLe(DataOutputStream out, short value) throws IOException {
    // Masking with 0xFF drops sign extension from the short shift: 1 is written as 01 00.
    out.writeByte(value & 0xFF);
    out.writeByte((value >> 8) & 0xFF);
  }

  /**
   * 向 EventChannel 推送进度值（0.0 ~ 1.0）。
   *
   * 进度截断到两位小数，仅在大于上次推送值时推送。
   */
  public final void reportProgress(double progress) {
    // Truncates rather than rounds: 0.437 becomes 43 / 100.0 = 0.43, and a later 0.439 also gives
    // 0.43 and is dropped, so a push happens only when the second decimal rises.
    double truncated = (int) (progress * 100) / 100.0;
    if (truncated <= lastProgress) return;
    lastProgress = truncated;
    // Sent through a Main-dispatcher coroutine, since EventSink calls belong on the platform
    // thread while callers run on IO threads.
    BuildersKt.launch(
        scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
        new ProgressContinuation(this, truncated, null));
  }

  /**
   * 释放 MethodChannel 处理器，取消当前转换任务与插件 scope 中的所有协程。
   */
  @Override
  public final void dispose() {
    // The handler is removed first so no new calls arrive; cancelling the scope then also stops
    // any pending reply and progress coroutines.
    methodChannel.setMethodCallHandler(null);
    Job job = convertJob;
    if (job != null) {
      job.cancel(null);
    }
    convertJob = null;
    CoroutineScopeKt.cancel(scope, null);
    eventSink = null;
  }
}

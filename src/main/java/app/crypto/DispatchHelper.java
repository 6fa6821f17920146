/*
 * Acts as one multi-purpose callback whose int type chooses the behaviour behind invoke, apply and
 * createExtractors; test and parseKey ignore the type. invoke handles audio-sink stream and sink
 * callbacks, forwarding buffer, release and wakeup notices to the AudioRenderer's event dispatcher
 * or wakeup listener. apply maps track entries or prepared periods to immutable sequences.
 * parseKey turns a proto HMAC serialization into a Key, and createExtractors returns a fresh
 * one-element extractor array on each call. Each static helper throws one exception type.
 */
package app.crypto;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import audio.AudioConfiguration;
import audio.AudioOutput;
import audio.AudioRenderer;
import audio.AudioSink;
import audio.DispatchTask;
import audio.ReleaseEvent;
import audio.SinkCallback;
import audio.StreamCallback;

import builders.KeyBuilder;

import collections.ImmutableSeq;
import collections.RegularSeq;
import collections.SeqTransforms;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HmacKey;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import common.ListenerEvent;
import common.TimestampOffset;
import common.Util;

import container.ContainerExtractor;

import defaults.Defaults;

import events.EventDispatcher;

import extractor.Extractor;
import extractor.ExtractorFactory;

import fallback.FallbackExtractor;

import frame.FrameExtractor;

import internal.Support;

import java.io.FileNotFoundException;
import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;
import java.util.Objects;

import mapping.Mapper;

import parsing.ParserFactory;

import payload.PayloadReaderFactory;

import period.PreparedPeriod;

import renderer.BaseRenderer;
import renderer.WakeupListener;

import selection.TrackSelector;

import serialization.KeyParsingFunction;
import serialization.ProtoKeySerialization;
import serialization.Serialization;

import shared.Holder;

import stream.AudioStreamExtractor;
import stream.ChunkStreamExtractor;
import stream.FlaggedStreamExtractor;
import stream.MultiplexedStreamExtractor;
import stream.PacketStreamExtractor;

import tracks.TrackEntry;

import com.google.crypto.tink.util.Bytes;

import viewutil.ViewPredicate;

public final class DispatchHelper implements KeyParsingFunction, ListenerEvent, ViewPredicate, ExtractorFactory, Mapper {
    // Selects which behaviour the interface methods of this instance carry out.
    public final int type;

    public DispatchHelper(int type) {
        this.type = type;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalArgument(Object value) {
        // A null value makes toString throw NullPointerException instead.
        throw new IllegalArgumentException(value.toString());
    }

    /**
     * Builds a checked Exception and rethrows it through sneakyThrow, so callers get a checked
     * exception without needing a throws clause.
     */
    public static void throwUnchecked(String message) {
        try {
            throw new Exception(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalArgumentWithValue(String message, long value) {
        // Appends the number to the message: "bad size " and 5 give "bad size 5".
        String fullMessage = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(fullMessage);
    }

    public static void throwFileNotFound(String message, Object value) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(message).append(value).toString());
    }

    public static void throwAssertion(Object value) {
        throw new AssertionError(value);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public final void invoke(Object event) {
        // Types 4 to 7 take a StreamCallback; any other type casts the event to SinkCallback, so a
        // StreamCallback passed there fails with ClassCastException.
        switch (this.type) {
            case 4: {
                StreamCallback callback = (StreamCallback) event;
                AudioSink sink = callback.sink;
                // Events from any callback other than the sink's current streamCallback are
                // dropped, as are all events while no listener is set.
                if (callback.equals(sink.streamCallback) && sink.listener != null) {
                    AudioConfiguration configuration = sink.configuration;
                    int frameSize = configuration.frameSize;
                    long durationUs;
                    // With frameSize -1 no frame count is computed and UNSET is reported.
                    // Otherwise, a 4096-byte buffer with 4-byte frames gives 1024 frames, which
                    // are converted to a duration at the AudioTrack's sample rate.
                    if (frameSize != -1) {
                        long frames = configuration.trackConfig.bufferSize / frameSize;
                        AudioOutput output = sink.output;
                        Objects.requireNonNull(output);
                        durationUs = Util.sampleCountToDuration(frames, output.audioTrack.getSampleRate());
                    } else {
                        durationUs = Util.UNSET;
                    }
                    // Time since the sink was last fed, in elapsedRealtime milliseconds; it is
                    // sent together with the buffer size and duration.
                    long elapsedSinceLastFeedMs = SystemClock.elapsedRealtime() - sink.lastFeedElapsedRealtimeMs;
                    Holder listener = sink.listener;
                    int bufferSize = sink.configuration.trackConfig.bufferSize;
                    long durationMs = Util.toMillis(durationUs);
                    EventDispatcher dispatcher = ((AudioRenderer) listener.value).eventDispatcher;
                    Handler handler = dispatcher.handler;
                    // With no handler the notice is dropped, not delivered on the calling thread.
                    if (handler != null) {
                        handler.post(new DispatchTask(dispatcher, bufferSize, durationMs, elapsedSinceLastFeedMs));
                    }
                }
                break;
            }
            case 5: {
                StreamCallback callback = (StreamCallback) event;
                Objects.requireNonNull(callback);
                // The count drops on every release event, before and whether or not a listener is
                // set.
                AudioSink.pendingReleaseCount.getAndDecrement();
                Holder listener = callback.sink.listener;
                if (listener != null) {
                    int id = callback.source.id;
                    ReleaseEvent releaseEvent = new ReleaseEvent();
                    EventDispatcher dispatcher = ((AudioRenderer) listener.value).eventDispatcher;
                    Handler handler = dispatcher.handler;
                    if (handler != null) {
                        handler.post(new DispatchTask(dispatcher, releaseEvent, 0));
                    }
                }
                break;
            }
            case 6: {
                StreamCallback callback = (StreamCallback) event;
                AudioSink sink = callback.sink;
                Holder listener;
                // The wakeup passes through only for the current stream callback, with a listener
                // set and wakeupEnabled true; the renderer may still have no wakeup listener.
                if (callback.equals(sink.streamCallback) && (listener = sink.listener) != null && sink.wakeupEnabled) {
                    WakeupListener wakeupListener = ((AudioRenderer) listener.value).wakeupListener;
                    if (wakeupListener != null) {
                        wakeupListener.onWakeup();
                    }
                }
                break;
            }
            case 7: {
                StreamCallback callback = (StreamCallback) event;
                AudioSink sink = callback.sink;
                if (callback.equals(sink.streamCallback)) {
                    // Only sets the flag; no listener is notified here.
                    sink.dataRequested = true;
                }
                break;
            }
            default: {
                SinkCallback callback = (SinkCallback) event;
                Holder listener = callback.sink.listener;
                if (listener != null) {
                    BaseRenderer renderer = (AudioRenderer) listener.value;
                    TrackSelector selector;
                    // The renderer lock is released before the selector lock is taken, so this
                    // path never holds both at once.
                    synchronized (renderer.lock) {
                        selector = renderer.capabilitiesListener;
                    }
                    if (selector != null) {
                        synchronized (selector.lock) {
                            // Only checks, under the selector's own lock, that the selector's
                            // parameters are set; nothing is returned or stored.
                            Objects.requireNonNull(selector.parameters);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 9:
                // Wraps the entry's value in a one-element sequence.
                return ImmutableSeq.of(((TrackEntry) obj).value);
            default:
                PreparedPeriod period = (PreparedPeriod) obj;
                // The period must be prepared before its track groups are read; each group is
                // transformed by Support(9), and the result is copied into an immutable sequence.
                period.assertPrepared();
                return ImmutableSeq.copyOf(SeqTransforms.transform(period.trackGroups.groups, new Support(9)));
        }
    }

    @Override
    public final boolean test(View view) {
        // Same for every type: true exactly when the view has focus.
        return view.hasFocus();
    }

    @Override
    public final Key parseKey(Serialization input) throws GeneralSecurityException {
        ProtoKeySerialization protoSerialization = (ProtoKeySerialization) input;
        // This check sits outside the try, so a wrong type URL escapes as an
        // IllegalArgumentException and does not reach Support.fail below.
        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            DispatchHelper.throwIllegalArgumentMessage("Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            HmacKey keyProto = HmacKey.parseFrom(protoSerialization.value, ExtensionRegistryLite.getEmptyRegistry());
            // Any version other than 0 is refused with a GeneralSecurityException, which the catch
            // below does not intercept.
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            HmacParameters.Builder parametersBuilder = HmacParameters.builder();
            // The key size comes from the stored key bytes themselves: a 32-byte key value gives
            // keySizeBytes 32.
            parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
            parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
            parametersBuilder.setHashType((HmacParameters.HashType) HmacProtos.hashConverter.fromProto(keyProto.getParams().getHash()));
            // The variant comes from the serialization's output prefix type, not from the key
            // proto, through HmacProtos.variantConverter; RAW, for example, becomes NO_PREFIX.
            parametersBuilder.setVariant((HmacParameters.Variant) HmacProtos.variantConverter.fromProto(protoSerialization.outputPrefixType));
            HmacParameters parameters = parametersBuilder.build();
            KeyBuilder keyBuilder = new KeyBuilder(22);
            keyBuilder.keyBytes = null;
            keyBuilder.idRequirement = null;
            keyBuilder.parameters = parameters;
            byte[] keyValue = keyProto.getKeyValue().toByteArray();
            // The key bytes are copied into a Bytes value, and the id requirement is taken as
            // given from the serialization.
            keyBuilder.keyBytes = new Holder(21, Bytes.copyFrom(keyValue));
            keyBuilder.idRequirement = protoSerialization.idRequirement;
            return keyBuilder.build();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            Support.fail("Parsing HmacKey failed");
            return null;
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        // Every call returns a new one-element array holding a fresh extractor; the default
        // branch, though written mid-switch, covers every type not named in a case.
        switch (this.type) {
            case 10:
                return new Extractor[]{new ContainerExtractor()};
            case 11:
                return new Extractor[]{new FrameExtractor()};
            default:
                return new Extractor[]{new FallbackExtractor()};
            case 13:
                return new Extractor[]{new AudioStreamExtractor()};
            case 14:
                return new Extractor[]{new ChunkStreamExtractor()};
            case 15:
                return new Extractor[]{new FlaggedStreamExtractor(0)};
            case 16:
                return new Extractor[]{new PacketStreamExtractor()};
            case 17:
                // The multiplexed extractor gets a zero timestamp offset, a payload reader factory
                // over the empty sequence, and the shared default parser factory.
                final TimestampOffset timestampOffset = new TimestampOffset(0L);
                final RegularSeq emptySeq = RegularSeq.EMPTY;
                final PayloadReaderFactory payloadReaderFactory = new PayloadReaderFactory(0, emptySeq);
                final ParserFactory parserFactory = Defaults.parserFactory;
                final MultiplexedStreamExtractor multiplexedExtractor = new MultiplexedStreamExtractor(1, 1, parserFactory, timestampOffset, payloadReaderFactory);
                return new Extractor[]{multiplexedExtractor};
        }
    }
}

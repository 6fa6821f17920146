/*
 * The handler and the channel share one mutable field: onListen and onCancel write
 * channel.eventSink, so a null sink there means nobody is listening.
 */
package handlers;

import io.flutter.plugin.common.EventChannel;

import lxq.thub.com.AudioConvertMethodChannel;

/**
 * Stream handler of lxq.thub.com/audio_convert_progress. Listening stores the event sink in the
 * channel, so progress reaches the Dart side; cancelling clears it. Only kind 4 is built.
 */
public final class ProgressStreamHandler implements EventChannel.StreamHandler {

    /**
     * Final, so every listen and cancel writes the sink of the same channel.
     */
    public final AudioConvertMethodChannel channel;

    public ProgressStreamHandler(int kind, AudioConvertMethodChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        channel.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        // Clearing it means a later emit finds null rather than a sink whose stream was cancelled.
        channel.eventSink = null;
    }
}

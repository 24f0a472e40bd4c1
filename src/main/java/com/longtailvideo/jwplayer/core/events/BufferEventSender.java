/*
 * Reports buffer progress to the JavaScript player, sending a bufferChange event with position and
 * duration only when the buffer percentage differs from the last value sent.
 */
package com.longtailvideo.jwplayer.core.events;

import com.longtailvideo.jwplayer.playback.MediaPosition;
import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends buffer change events to the JavaScript player.
 *
 */
@Instrumented
public final class BufferEventSender extends PlayerEvent {

    public BufferEventSender(JsEvaluator evaluator, MediaPosition mediaPosition) {
        this.evaluator = evaluator;
        this.mediaPosition = mediaPosition;
    }

    /**
     * Starts at -1 so that any non-negative first reading, 0 included, is sent.
     */
    private int lastBufferPercent = -1;

    private final JsEvaluator evaluator;

    private final MediaPosition mediaPosition;

    /**
     * Sends the buffer change event (if applicable).
     */
    @Override
    public final void send() {
        int bufferPercent = mediaPosition.getBufferPercent();

        try {
            // Repeated calls with an unchanged percentage send nothing; position and duration are
            // divided by 1000F, so 90500 becomes 90.5.
            if (bufferPercent != lastBufferPercent) {
                final JSONObject obj = new JSONObject();
                obj.put("bufferPercent", bufferPercent);
                obj.put("position", mediaPosition.getPosition() / 1000F);
                obj.put("duration", mediaPosition.getDuration() / 1000F);
                // Recorded only after every put succeeds, so a JSONException keeps the old value
                // and the next call tries again.
                lastBufferPercent = bufferPercent;
                evaluator.evaluate("playerInstance.trigger('bufferChange', " + JSONObjectInstrumentation.toString(obj) + ");");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}

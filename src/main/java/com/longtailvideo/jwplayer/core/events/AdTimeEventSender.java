/*
 * Sends an ad time event to the JavaScript player, adding the media position and duration, each
 * divided by 1000, to the reporter's payload.
 */
package com.longtailvideo.jwplayer.core.events;

import com.longtailvideo.jwplayer.ads.AdEventReporter;
import com.longtailvideo.jwplayer.playback.MediaPosition;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
final public class AdTimeEventSender extends PlayerEvent {

    public AdTimeEventSender(MediaPosition mediaPosition, AdEventReporter reporter) {
        this.mediaPosition = mediaPosition;
        this.reporter = reporter;
    }

    private MediaPosition mediaPosition;
    private AdEventReporter reporter;

    @Override
    public final void send() {
        // Both values are divided by 1000.0 as doubles, so 12345 becomes 12.345; the payload also
        // carries the reporter's client and tag fields.
        double position = mediaPosition.getPosition() / 1000.0;
        long duration = mediaPosition.getDuration();
        try {
            JSONObject obj = reporter.newEventPayload();
            obj.put("position", position);
            obj.put("duration", duration / 1000.0);
            // This event goes through runScript, while the other senders call evaluate.
            reporter.player.runScript("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_TIME," + JSONObjectInstrumentation.toString(obj) + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

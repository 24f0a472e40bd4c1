/*
 * Turns orientation, caption and connection-type changes into one-key JSON events and forwards
 * each to the JavaScript player as a 'mobile-sdk-lt' trigger. Each setter validates its input,
 * builds the object, then calls sendEvent, which does nothing while player is null.
 */
package com.longtailvideo.jwplayer.analytics;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import com.longtailvideo.jwplayer.core.JsEvaluator;

@Instrumented
public final class MobileEvents extends MobileEventBase {

    public JsEvaluator player;

    @Override
    public final void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; any other value throws before an event is built.
        if ((orientation < 0) || (orientation > 1)) {
            throw new IllegalArgumentException("Invalid Orientation supplied: " + orientation);
        }
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("o", orientation);
            sendEvent(eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setCaptionsEnabled(boolean enabled) {
        JSONObject eventObject = new JSONObject();
        try {
            // Encoded as 1 for true and 0 for false.
            eventObject.put("cs", enabled ? 1 : 0);
            sendEvent(eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setConnectionType(int connectionType) {
        // Accepts 0 through 3 inclusive; for example, 4 or -1 throws IllegalArgumentException.
        if ((connectionType < 0) || (connectionType > 3)) {
            throw new IllegalArgumentException("Invalid Connection Type supplied: " + connectionType);
        }
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("cx", connectionType);
            sendEvent(eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendEvent(JSONObject eventObject) {
        if (player != null) {
            // The serialized JSON becomes the second argument, producing for example
            // playerInstance.trigger('mobile-sdk-lt', {"o":1});
            player.injectJavascript("playerInstance.trigger('mobile-sdk-lt', " + JSONObjectInstrumentation.toString(eventObject) + ");");
        }
    }
}

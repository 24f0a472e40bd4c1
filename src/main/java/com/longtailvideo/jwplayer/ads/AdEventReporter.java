/*
 * Builds JSON payloads for ad events and sends them to the JavaScript player as
 * playerInstance.trigger calls. Each payload starts from newEventPayload, which adds the client
 * name and ad tag. sendAdEvent then adds ad details plus the current progress read from the
 * AdSession, which the constructor links back to this reporter.
 */
package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AdEventReporter {
	
	private String adTag;
    public final JsEvaluator player;
	private final AdSession progressTracker;
	
	public AdEventReporter(String tag, JsEvaluator evaluator, AdSession videoProgressTracker) {
		adTag = tag;
		player = evaluator;
		progressTracker = videoProgressTracker;
		// Links the session back to this reporter, so a new reporter replaces any reporter the
		// session held before.
		progressTracker.eventReporter = this;
	}

	public final JSONObject newEventPayload() throws JSONException {
		JSONObject payload = new JSONObject();
		payload.put("client", "googima");
		payload.put("tag", adTag);
		return payload;	
	}
	
	public final void sendAdPlay(final Ad currentAd) {
		Map<String, String> props = new HashMap<String, String>();
		props.put("oldstate", "IDLE");
		props.put("newstate", "PLAYING");
		sendAdEvent("jwplayer.events.JWPLAYER_AD_PLAY", currentAd, props);
	}

	
	
	
	/* ====================================================
	 * 
	 *                   Event Methods
	 * 
	 * ====================================================
	 */
	
	 final void sendAdEvent(String eventType, final Ad currentAd, Map<String, String> properties) {
		// currentAd must be non-null; this assert is checked only when assertions are enabled.
		assert(currentAd != null) : " currentAd is null!";
		VideoProgressUpdate adProgress = progressTracker.getAdProgress();
		try {
			JSONObject payload = newEventPayload();
			// Caller properties are written first, so any later key with the same name, such as
			// adposition, overwrites them.
			if(properties != null) {
				for(Map.Entry<String, String> entry : properties.entrySet()) {
					payload.put(entry.getKey(), entry.getValue());
				}
			}
			// The MIME type is cut at its first slash, so video/mp4 is reported as video.
			payload.put("creativetype", currentAd.getContentType().replaceAll("/.*", ""));
			payload.put("linear", currentAd.isLinear() ? "linear" : "non-linear");
			payload.put("adtitle", currentAd.getTitle());

            String adPosition = "mid";
            // Pod index -1 maps to post and 0 maps to pre; any other index stays mid, so index 2
            // is reported as mid.
            switch (currentAd.getAdPodInfo().getPodIndex()) {
                case -1:
                    adPosition = "post";
                    break;
                case 0:
                    adPosition = "pre";
                    break;
            }
			payload.put("adposition", adPosition); 
			payload.put("position", adProgress.getCurrentTime());
			payload.put("duration", adProgress.getDuration());
			payload.put("sequence", currentAd.getAdPodInfo().getAdPosition());
			payload.put("podCount", currentAd.getAdPodInfo().getTotalAds());
			payload.put("adsystem", "JW Player");
			
			player.evaluate("playerInstance.trigger(" + 
					eventType +	", " + JSONObjectInstrumentation.toString(payload) + ");");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

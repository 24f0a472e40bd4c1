/*
 * Receives safe-region results from JavaScript, converts them from dp to pixels, and hands them to
 * the head of PlayerCore's safeRegionCallbacks queue. Parsing and delivery run on the given
 * Handler's thread. playerCore must be set before any result arrives.
 */
package com.longtailvideo.jwplayer.core.js;

import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsSafeRegionBridge {
    public PlayerCore playerCore;
    private Handler handler;

    public JsSafeRegionBridge(Handler handler) {
        this.handler = handler;
    }

    /**
     * WebView calls this on a background thread, so all work is posted to handler.
     */
    @JavascriptInterface
    public final void onSafeRegion(final String safeRegion) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                PlayerCore playerCore = JsSafeRegionBridge.this.playerCore;
                // With no waiting callback the result is dropped; each delivered result consumes
                // one callback.
                if (!playerCore.safeRegionCallbacks.isEmpty()) {
                    try {
                        JSONObject safeRegionObject = JSONObjectInstrumentation.init(safeRegion);
                        // Each int dp value is scaled by display density and truncated; for
                        // example, 10 at density 2.0 gives 20 pixels.
                        int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                safeRegionObject.getInt("x"),
                                playerCore.context.getResources().getDisplayMetrics());
                        int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                safeRegionObject.getInt("y"),
                                playerCore.context.getResources().getDisplayMetrics());
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                safeRegionObject.getInt("width"),
                                playerCore.context.getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                safeRegionObject.getInt("height"),
                                playerCore.context.getResources().getDisplayMetrics());
                        playerCore.safeRegionCallbacks.poll().onSafeRegion(x, y, width, height);
                    } catch (JSONException e) {
                        // Bad JSON or a missing key leaves the callback queued.
                        Log.e("SAFEREGION", "Could not parse output of getSafeRegion().");
                    }
                }
            }
        });
    }
}

// Stand-in for the video-player SDK's PlayerCore: the player's WebView and the JsEvaluator the SDK's own
// parts talk through. Every script goes to the WebView; a playerInstance.trigger(EVENT, {json}) script is
// also delivered to the player view's listeners, and a safe-region request is answered through the
// JsSafeRegionBridge from the view's size (the stand-in for the web player's event bus).
package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.analytics.DeviceInfo;
import com.longtailvideo.jwplayer.analytics.DeviceSnapshot;
import com.longtailvideo.jwplayer.analytics.MobileEvents;
import com.longtailvideo.jwplayer.core.cache.ContainerLoader;
import com.longtailvideo.jwplayer.core.cache.CoreAssetManager;
import com.longtailvideo.jwplayer.core.cache.LoadError;
import com.longtailvideo.jwplayer.core.cache.ManifestDownloadTask;
import com.longtailvideo.jwplayer.core.js.JsSafeRegionBridge;
import com.longtailvideo.jwplayer.core.js.PlayerListener;
import com.longtailvideo.jwplayer.core.resources.ResourceLoader;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.utils.VersionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerCore implements JsEvaluator, JsEvaluator.StateHolder, PlayerListener,
        CoreAssetManager.Listener, CoreAssetManager.ReadyListener {

    public interface SafeRegionCallback {
        /** The region the ad UI may use, in pixels. */
        void onSafeRegion(int x, int y, int width, int height);
    }

    /** What the core asks of the player view that owns it. */
    public interface Host {
        View getView();

        PlayerState getState();

        void requestPlayback(boolean play);

        void setPaused(boolean paused);

        void initialize();

        void reset();

        void restore();
    }

    private static final String TAG = "PlayerCore";
    private static final Pattern TRIGGER = Pattern.compile(
            "^\\s*playerInstance\\.trigger\\(\\s*([^,]+?)\\s*,\\s*(\\{.*\\})\\s*\\);?\\s*$", Pattern.DOTALL);

    public final Context context;
    public final WebView webView;
    public final ResourceLoader resourceLoader;
    public final DeviceSnapshot analytics;
    public final Queue<SafeRegionCallback> safeRegionCallbacks = new ConcurrentLinkedQueue<>();
    public final MobileEvents mobileEvents = new MobileEvents();
    public final JsSafeRegionBridge safeRegionBridge;
    public final List<AdvertisingEvents.OnAdPlayListenerV2> adPlayListeners = new CopyOnWriteArrayList<>();
    public final List<AdvertisingEvents.OnAdTimeListenerV2> adTimeListeners = new CopyOnWriteArrayList<>();
    public final List<AdvertisingEvents.OnAdCompleteListenerV2> adCompleteListeners = new CopyOnWriteArrayList<>();
    public final List<VideoPlayerEvents.OnErrorListenerV2> errorListeners = new CopyOnWriteArrayList<>();
    private final Host host;
    private final CoreAssetManager assetManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlayerCore(Context context, Host host) {
        this.context = context;
        this.host = host;
        analytics = DeviceInfo.getDeviceInfo(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        resourceLoader = new ResourceLoader();
        webView.setWebViewClient(resourceLoader);
        safeRegionBridge = new JsSafeRegionBridge(handler);
        safeRegionBridge.playerCore = this;
        webView.addJavascriptInterface(safeRegionBridge, "JsSafeRegionBridge");

        mobileEvents.player = this;
        mobileEvents.setCaptionsEnabled(analytics.captionsEnabled);
        mobileEvents.setConnectionType(connectionType(context));

        assetManager = CoreAssetManager.getInstance(context, VersionInfo.getSdkVersion());
        assetManager.pageHosts.add(new WeakReference<>(this));
        assetManager.playerListeners.add(new WeakReference<PlayerListener>(this));
        assetManager.readyListeners.add(new WeakReference<CoreAssetManager.ReadyListener>(this));
        assetManager.listeners.add(new WeakReference<CoreAssetManager.Listener>(this));
        resourceLoader.pageListeners.add(assetManager);
        assetManager.loader = new ContainerLoader(assetManager);
        assetManager.loader.load(ManifestDownloadTask.LOAD_CACHED);
    }

    /** 0 none, 1 wifi, 2 mobile, 3 any other connection. */
    private static int connectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
            return 3;
        } catch (SecurityException e) {
            return 0;
        }
    }

    /** Queues the callback and asks the web player for its safe region. */
    public void getSafeRegion(SafeRegionCallback callback) {
        safeRegionCallbacks.add(callback);
        evaluate("getSafeRegion();");
    }

    @Override
    public void evaluate(final String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(script);
                }
            });
            return;
        }
        webView.evaluateJavascript(script, null);
        if (script.startsWith("getSafeRegion(")) {
            answerSafeRegion();
            return;
        }
        Matcher m = TRIGGER.matcher(script);
        if (m.matches()) {
            try {
                deliver(m.group(1).replace("'", "").replace("\"", ""), new JSONObject(m.group(2)));
            } catch (JSONException e) {
                Log.e(TAG, "Bad event payload: " + script, e);
            }
        }
    }

    @Override
    public void runScript(String script) {
        evaluate(script);
    }

    @Override
    public void injectJavascript(String script) {
        evaluate(script);
    }

    /** The web player's answer: the whole view, in dp. */
    private void answerSafeRegion() {
        View view = host.getView();
        float density = context.getResources().getDisplayMetrics().density;
        JSONObject region = new JSONObject();
        try {
            region.put("x", 0);
            region.put("y", 0);
            region.put("width", Math.round(view.getWidth() / density));
            region.put("height", Math.round(view.getHeight() / density));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        safeRegionBridge.onSafeRegion(region.toString());
    }

    private void deliver(String event, JSONObject payload) {
        switch (event) {
            case "jwplayer.events.JWPLAYER_AD_PLAY":
                for (AdvertisingEvents.OnAdPlayListenerV2 l : adPlayListeners) l.onAdPlay(new AdPlayEvent());
                break;
            case "jwplayer.events.JWPLAYER_AD_TIME":
                AdTimeEvent time = new AdTimeEvent(Math.round(payload.optDouble("position") * 1000),
                        Math.round(payload.optDouble("duration") * 1000));
                for (AdvertisingEvents.OnAdTimeListenerV2 l : adTimeListeners) l.onAdTime(time);
                break;
            case "jwplayer.events.JWPLAYER_AD_COMPLETE":
                for (AdvertisingEvents.OnAdCompleteListenerV2 l : adCompleteListeners) l.onAdComplete(new AdCompleteEvent());
                break;
            case "jwplayer.events.JWPLAYER_AD_ERROR":
                ErrorEvent error = new ErrorEvent(payload.optString("message"), payload.optInt("code"));
                for (VideoPlayerEvents.OnErrorListenerV2 l : errorListeners) l.onError(error);
                break;
            default:
                break;
        }
    }

    @Override
    public StateHolder getStateHolder() {
        return this;
    }

    @Override
    public PlayerState getState() {
        return host.getState();
    }

    @Override
    public void requestPlayback(boolean play) {
        host.requestPlayback(play);
    }

    @Override
    public void setPaused(boolean paused) {
        host.setPaused(paused);
    }

    @Override
    public void initialize() {
        host.initialize();
    }

    @Override
    public void setCuePoints(List<Float> points) {
        evaluate("playerInstance.setCues(" + new JSONArray(points) + ");");
    }

    @Override
    public void reset() {
        host.reset();
    }

    /** The stand-in's ads play in their own session: the web player has no ad mode to switch. */
    @Override
    public void setAdMode(boolean adMode) {
    }

    @Override
    public void restore() {
        host.restore();
    }

    @Override
    public void onError(String message, Exception cause) {
        ErrorEvent error = new ErrorEvent(message, 0);
        for (VideoPlayerEvents.OnErrorListenerV2 l : errorListeners) l.onError(error);
    }

    @Override
    public void onManifestLoaded(byte cacheResult) {
        Log.d(TAG, "Player files ready (" + (cacheResult == ManifestDownloadTask.RESULT_CACHED ? "cached" : "written") + ")");
    }

    @Override
    public void onManifestFailed(LoadError error) {
        Log.e(TAG, "Player files failed: " + error.message);
    }

    @Override
    public void onReady() {
        Log.d(TAG, "Player page ready");
    }
}

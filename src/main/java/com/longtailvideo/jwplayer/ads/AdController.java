/*
 * Drives ad playback through the IMA SDK. requestAds clears per-request state, builds a fresh
 * AdSession and AdEventReporter, and asks the AdsLoader for ads. onAdsManagerLoaded then attaches
 * the error and event listeners to the returned AdsManager. start and onAdsManagerLoaded can
 * arrive in either order, and the started, managerLoaded and initPending flags let AdsManager.init
 * run when the later of the two arrives. Ad events pause content after saving its URL, parameters
 * and position, then replay it from there through startContent while the scheduler has pending
 * ads. Events and errors reach the JavaScript player as trigger calls.
 */
package com.longtailvideo.jwplayer.ads;

import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.playback.ContentController;
import com.longtailvideo.jwplayer.playback.MediaPosition;
import com.longtailvideo.jwplayer.playback.VideoSurface;
import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.js.PlayerListener;
import com.longtailvideo.jwplayer.core.config.AdConfig;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AdController implements AdsLoader.AdsLoadedListener {
    /**
     * These event names are concatenated unquoted into the JavaScript trigger calls, so the page
     * script evaluates each one as a property reference rather than as a string literal.
     */
    public static final String JWPLAYER_AD_PAUSE = "jwplayer.events.JWPLAYER_AD_PAUSE";
    public static final String JWPLAYER_AD_IMPRESSION = "jwplayer.events.JWPLAYER_AD_IMPRESSION";
    public static final String JWPLAYER_AD_SKIPPED = "jwplayer.events.JWPLAYER_AD_SKIPPED";
    public static final String JWPLAYER_AD_CLICK = "jwplayer.events.JWPLAYER_AD_CLICK";
    public static final String JWPLAYER_AD_COMPLETE = "jwplayer.events.JWPLAYER_AD_COMPLETE";
    public static final String JWPLAYER_AD_ERROR = "jwplayer.events.JWPLAYER_AD_ERROR";

    private static final String TAG = AdController.class.getSimpleName();
    private final ImaSdkFactory sdkFactory;
    public final AdsLoader adsLoader;
    public final PlayerListener playerEventListener;
    /**
     * When true, CONTENT_PAUSE_REQUESTED records the content URL, parameters and position and
     * computes resumeAllowed; when false, that event simply sets resumeAllowed to true.
     */
    boolean saveStateOnPause = true;
    public AdSession adSession;
    public AdsManager adsManager;
    public AdsRequest adsRequest;
    public AdScheduler adScheduler;
    public final AdConfig playerConfig;
    private final PlayerSettings playerSettings;
    private final JsEvaluator player;
    private final ContentController contentCoordinator;
    /**
     * Content position saved before an ad break or on an error and passed to playContent by
     * startContent; requestAds resets it to zero.
     */
    private long savedPosition;
    private String savedContentUrl;
    private Map<String, String> savedParams;
    /**
     * Handshake flags between start and onAdsManagerLoaded: started gates all ad event handling,
     * managerLoaded records a manager that arrived before start, and initPending records a start
     * that came before the manager; requestAds clears all three.
     */
    private boolean started;
    private boolean managerLoaded;
    private boolean initPending;
    private AdEventReporter eventReporter;
    /**
     * requestAds points this provider's player field at each new session before handing it to the
     * ads request.
     */
    public final ContentProgressProvider progressProvider;
    private final ViewGroup container;
    public final AdHierarchyListener hierarchyListener;
    /**
     * startContent notifies these listeners when content resumes; the copy-on-write set allows
     * listeners to be added or removed while it iterates.
     */
    public final Set<ContentStateListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Cleared wherever the AdsManager is destroyed; volatile, so a write on one thread is visible
     * to reads on others.
     */
    volatile boolean adActive;
    /**
     * Checked by startContent before replaying content; set on each CONTENT_PAUSE_REQUESTED.
     */
    private boolean resumeAllowed = true;
    /**
     * Listens for {@link AdError AdErrors} from the SDK.
     */
    public final AdErrorEvent.AdErrorListener adErrorListener = new AdErrorEvent.AdErrorListener() {
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // The reporter comes from the most recent requestAds call, so the error payload
            // carries that request's client and tag fields.
            AdEventReporter reporter = eventReporter;
            try {
                JSONObject obj = reporter.newEventPayload();
                obj.put("id", -1);
                obj.put("message", "Ad Error: " + adErrorEvent.getError().getMessage());
                // Map IMA error codes to player error codes
                int code;
                // Network and request failures become 301, an unknown ad response becomes 101, and
                // internal, unknown, argument and playlist-tracking errors become 900; any other
                // IMA code is passed through as its raw number.
                switch (adErrorEvent.getError().getErrorCode()) {
                    case ADS_REQUEST_NETWORK_ERROR:
                    case FAILED_TO_REQUEST_ADS:
                        code = 301;
                        break;
                    case UNKNOWN_AD_RESPONSE:
                        code = 101;
                        break;
                    case INTERNAL_ERROR:
                    case UNKNOWN_ERROR:
                    case INVALID_ARGUMENTS:
                    case PLAYLIST_NO_CONTENT_TRACKING:
                        code = 900;
                        break;
                    default:
                        code = adErrorEvent.getError().getErrorCodeNumber();
                        break;
                }
                obj.put("code", code);
                reporter.player.evaluate("playerInstance.trigger(" + JWPLAYER_AD_ERROR + ", " + JSONObjectInstrumentation.toString(obj) + ");");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adScheduler.clear();
            Log.e(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
            resetPlayerIfNeeded();
            MediaPosition position = contentCoordinator.getMediaPosition();
            PlayerState state = player.getStateHolder().getState();
            // Recovery takes one of two paths. If a media position exists and the current URL is
            // still the configured content, the surface restarts when it is past zero; at zero,
            // started is set so later ad events are handled. Otherwise, if the player is neither
            // IDLE nor PAUSED, content state is saved and replayed, or playback is requested when
            // no content URL is configured.
            if (position != null && contentCoordinator.getCurrentUrl().equals(playerConfig.getContentUrl())) {
                VideoSurface vs = position.getSurface();
                if (vs.getCurrentPosition() > 0) vs.start();
                else started = true;
            } else if (state != PlayerState.IDLE && state != PlayerState.PAUSED) {
                if (playerConfig.getContentUrl() != null) {
                    savedPosition = playerSettings.getPosition();
                    savedContentUrl = playerConfig.getContentUrl();
                    savedParams = playerConfig.getContentParams();
                    // Content is replayed from the saved point only while the scheduler still
                    // reports pending ads.
                    if (adScheduler.hasPendingAds()) startContent();
                } else {
                    player.requestPlayback(true);
                }
            }
        }
    };
    /**
     * An event listener to determine when ads are loaded and ready to be displayed.
     */
    public final AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
        @Override
        public void onAdEvent(AdEvent adEvent) {
            AdEvent.AdEventType eventType = adEvent.getType();
            // Events that arrive before start, or after requestAds has reset the flag, are
            // dropped, LOADED included, so the manager is started only after the controller is.
            if (started) {
                switch (eventType) {
                    case LOADED:
                        adsManager.start();
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        if (saveStateOnPause) {
                            savedContentUrl = playerConfig.getContentUrl();
                            savedParams = playerConfig.getContentParams();
                            savedPosition = playerConfig.getContentPosition();
                            long contentDuration = playerConfig.getContentDuration();
                            // Resume is allowed when the duration is unknown (negative), when the
                            // pause point is more than 1000 before the end, or when content is
                            // replayable. With duration 60000 and position 59500, the test 59500 <
                            // 59000 fails, so the result depends on isContentReplayable.
                            resumeAllowed = contentDuration < 0 || savedPosition < contentDuration - 1000 || playerConfig.isContentReplayable();
                        } else resumeAllowed = true;
                        playerConfig.pauseContent();
                        contentCoordinator.setPlaying(true);
                        // When settings ask for player resets, the player is marked unpaused for
                        // the ad; resetPlayerIfNeeded marks it paused again when content resumes
                        // or an error occurs.
                        if (playerSettings.shouldResetPlayer()) player.setPaused(false);
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        if (adScheduler instanceof CuePointQueue && adSession != null) {
                            adSession.close();
                            adSession = null;
                        }
                        if (adScheduler.hasPendingAds()) startContent();
                        if (adScheduler instanceof CuePointQueue) {
                            CuePointQueue queue = (CuePointQueue) adScheduler;
                            CuePoint next = queue.cuePoints.peek();
                            // The reset below is skipped in two cases: the last cue and the next
                            // cue both sit at position -2, or the next cue is not -2 and content
                            // is within 250 of it. For example, content at 29800 and a cue at
                            // 30000 gives 30050 >= 30000, so that break counts as pending.
                            boolean last = queue.lastCue != null && next != null && queue.lastCue.position == -2 && next.position == -2;
                            boolean pending = next != null && queue.playerConfig.getContentPosition() + 250L >= next.position && next.position != -2;
                            if (last || pending) break;
                        }
                        resetPlayerIfNeeded();
                        break;
                    case ALL_ADS_COMPLETED:
                        if (adsManager != null) {
                            adsManager.destroy();
                            adsManager = null;
                            adActive = false;
                        }
                        // After the manager is destroyed, the scheduler advances, and content
                        // resumes only if the schedule is unfinished and content remains.
                        adScheduler.advance();
                        if (!adScheduler.isComplete() && adScheduler.hasContentRemaining()) {
                            playerConfig.resumeContent();
                        }
                        break;
                    case CLICKED:
                        eventReporter.sendAdEvent(JWPLAYER_AD_CLICK, adEvent.getAd(), null);
                        break;
                    case PAUSED:
                        // Pause events report the transition from PLAYING to PAUSED, while play
                        // events go through sendAdPlay with IDLE to PLAYING.
                        Map<String, String> p = new HashMap<>();
                        p.put("oldstate", "PLAYING");
                        p.put("newstate", "PAUSED");
                        eventReporter.sendAdEvent(JWPLAYER_AD_PAUSE, adEvent.getAd(), p);
                        break;
                    case STARTED:
                        // An ad start sends an impression event followed by a play event.
                        eventReporter.sendAdEvent(JWPLAYER_AD_IMPRESSION, adEvent.getAd(), null);
                        eventReporter.sendAdPlay(adEvent.getAd());
                        break;
                    case COMPLETED:
                        eventReporter.sendAdEvent(JWPLAYER_AD_COMPLETE, adEvent.getAd(), null);
                        break;
                    case SKIPPED:
                        eventReporter.sendAdEvent(JWPLAYER_AD_SKIPPED, adEvent.getAd(), null);
                        break;
                    case RESUMED:
                        // A cue-point schedule closes the session when a break ends; the ad is
                        // resumed only while a session is live.
                        if (adSession != null) adSession.resumeAd();
                        eventReporter.sendAdPlay(adEvent.getAd());
                        break;
                }
            }
        }
    };


    /**
     * The controller registers itself and its error listener on the loader, so both loaded
     * managers and load errors reach it; the given content-state listener joins the shared
     * listener set.
     */
    public AdController(
            ImaSdkFactory sdkFactory, AdsLoader adsLoader, final ContentProgressProvider videoProgressProvider, ViewGroup adUiContainer, AdHierarchyListener hierarchyListener,
            AdConfig playerConfig, ContentController contentCoordinator, PlayerSettings settings, JsEvaluator player, PlayerListener playerEventListener, ContentStateListener contentStateListener
    ) {
        this.sdkFactory = sdkFactory;
        this.adsLoader = adsLoader;
        this.container = adUiContainer;
        this.progressProvider = videoProgressProvider;
        this.hierarchyListener = hierarchyListener;

        this.playerConfig = playerConfig;
        this.contentCoordinator = contentCoordinator;
        this.playerSettings = settings;
        this.player = player;
        this.playerEventListener = playerEventListener;
        this.listeners.add(contentStateListener);

        // The hierarchy listener is optional: it is attached to the container, and reset by
        // requestAds, only when non-null.
        if (this.hierarchyListener != null) {
            this.container.setOnHierarchyChangeListener(this.hierarchyListener);
        }

        this.adsLoader.addAdErrorListener(adErrorListener);
        this.adsLoader.addAdsLoadedListener(this);
    }

    /**
     * Runs its body once per ad request: it initializes the config and the player, then either
     * inits an already-loaded manager or sets initPending so onAdsManagerLoaded does it.
     */
    public final void start() {
        if (!started) {
            started = true;
            playerConfig.initialize();
            player.initialize();
            if (managerLoaded) {
                adsManager.init();
            } else {
                initPending = true;
            }
        }
    }

    /**
     * True only while a session exists and is marked active; pause and resume act on the manager
     * only in that case, so between breaks they do nothing.
     */
    public final boolean hasActiveAd() {
        return (adSession != null && adSession.active);
    }

    public final void pause() {
        if (adsManager != null && hasActiveAd()) {
            adsManager.pause();
        }
    }

    public final void resume() {
        if (adsManager != null && hasActiveAd()) {
            adsManager.resume();
        }
    }

    public final void setCuePoints(List<Float> points) {
        player.setCuePoints(points);
    }

    /**
     * Starts a fresh request: clears the handshake flags and saved position, signals
     * contentComplete, and destroys any previous manager and session before building a new session
     * and reporter. position and offset must be non-null, since both are lowercased without a
     * check.
     */
    protected final void requestAds(String tag, AdPosition position, String offset) {

        // Reset so we don't carry over state.
        if (hierarchyListener != null) hierarchyListener.reset();
        started = false;
        initPending = false;
        managerLoaded = false;
        savedPosition = 0;

        if (adsLoader != null) {
            // Tell the SDK we are done with the last ads loader instance.
            adsLoader.contentComplete();
        }

        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
            adActive = false;
        }

        if (adSession != null) {
            adSession.close();
            adSession = null;
        }
        adSession = new AdSession(contentCoordinator, player);
        eventReporter = new AdEventReporter(tag, player, adSession);

        try {
            JSONObject obj = eventReporter.newEventPayload();
            obj.put("adposition", position.toString().toLowerCase(Locale.US));
            obj.put("offset", offset.toLowerCase(Locale.US));

            // The page receives an adRequest event before the SDK request is sent.
            eventReporter.player.evaluate("playerInstance.trigger('adRequest'," + JSONObjectInstrumentation.toString(obj) + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdDisplayContainer displayContainer = sdkFactory.createAdDisplayContainer();
        // The session serves as the video player both for the display container and behind the
        // progress provider, so ad playback and progress reporting both go through it.
        displayContainer.setPlayer(adSession);
        displayContainer.setAdContainer(this.container);

        adsRequest = sdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(tag);
        adsRequest.setAdDisplayContainer(displayContainer);

        progressProvider.player = adSession;
        adsRequest.setContentProgressProvider(this.progressProvider);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * If start already ran, init is called here; otherwise managerLoaded tells start to do it. The
     * manager's cue points reach the scheduler first, so adScheduler must be set before ads load.
     */
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        adsManager = adsManagerLoadedEvent.getAdsManager();

        adsManager.addAdErrorListener(adErrorListener);
        adsManager.addAdEventListener(this.adEventListener);
        adScheduler.setCuePoints(adsManager.getAdCuePoints());
        if (initPending) {
            adsManager.init();
        } else {
            managerLoaded = true;
        }
    }

    /**
     * Replays content after an ad. The player is reset if the scheduler asks, put in ad mode and
     * restored, and content plays from savedPosition with savedParams. Playback and listener
     * notification happen only when a content URL exists and resumeAllowed is true.
     * savedContentUrl is overwritten with the current configured URL.
     */
    private void startContent() {
        if (adScheduler.shouldRestartContent()) {
            player.reset();
        }
        player.setAdMode(true);
        player.restore();
        savedContentUrl = playerConfig.getContentUrl();
        if (savedContentUrl != null && resumeAllowed) {
            if (contentCoordinator.getMediaPosition() != null) contentCoordinator.setPlaying(true);
            playerConfig.playContent(savedContentUrl, true, playerConfig.getContentType(), savedParams, savedPosition);
            for (ContentStateListener listener : listeners) {
                listener.onContentResumed();
            }
        }
    }

    /**
     * Takes effect only when settings ask for player resets, mirroring the unpause done on
     * CONTENT_PAUSE_REQUESTED.
     */
    private void resetPlayerIfNeeded() {
        if (playerSettings.shouldResetPlayer()) player.setPaused(true);
    }
}

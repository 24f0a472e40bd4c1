/*
 * Tests a JW Player view hosted in a Robolectric activity: pre-roll ads, mapping of ad error
 * codes, the HTML container page, buffer events, safe-region callbacks, and fullscreen with
 * orientation. setUp does three things: it clears the asset manager singleton, makes AsyncTask run
 * inline, and records every player event as a string in one shared list. Each test drives the view
 * through its public calls and advances the paused main looper by simulated milliseconds. It then
 * compares either the recorded strings or the last JavaScript handed to the shadowed WebView.
 */
package com.longtailvideo.jwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.ads.AdController;
import com.longtailvideo.jwplayer.ads.ContentProgressProvider;
import com.longtailvideo.jwplayer.ads.CuePointQueue;
import com.longtailvideo.jwplayer.analytics.MobileEvents;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.cache.CoreAssetManager;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.playback.ContentController;
import com.longtailvideo.jwplayer.playback.VideoSurface;
import com.priratra.hurleysurf.player.PriraTraPJWPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's own parts (ads, analytics, cache, events, js) as the stand-in player runs them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {
    private Activity activity;
    private JWPlayerView view;
    /**
     * Tests compare this list as text, so the exact string formats built in setUp are part of
     * every assertion. Tests that check a later phase clear it first.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // CoreAssetManager is a process-wide singleton; each test has a fresh application and files dir.
        Field instance = CoreAssetManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
        // Any AsyncTask the player starts then runs on the calling thread and has finished before
        // the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(Activity.class);
        view = new JWPlayerView(activity, null);
        activity.setContentView(view);
        // The listeners are registered before any load, so even events from the first looper turn
        // are captured.
        view.addOnAdPlayListener(e -> events.add("adPlay"));
        view.addOnAdTimeListener(e -> events.add("adTime " + e.getPosition() + "/" + e.getDuration()));
        view.addOnAdCompleteListener(e -> events.add("adComplete"));
        view.addOnErrorListener(e -> events.add("error " + e.getErrorCode() + " " + e.getMessage()));
        view.addOnPlayListener(s -> events.add("play " + s));
        view.addOnTimeListener((p, d) -> events.add("time " + p));
    }

    private static void advance(long millis) {
        // With the paused looper, idleFor moves the simulated clock forward and runs each message
        // due within the window. advance(0) therefore runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A live stream, with a pre-roll when adTag is not null. */
    private static PlaylistItem item(String adTag) {
        PlaylistItem item = new PlaylistItem();
        item.setFile("https://video.example/live.m3u8");
        // A single break with offset "pre" makes the ad play before the content. A null tag leaves
        // the item with no schedule at all.
        if (adTag != null) item.setAdSchedule(Collections.singletonList(new AdBreak("pre", adTag)));
        return item;
    }

    private ShadowWebView web() {
        // The shadow records loadDataWithBaseURL and evaluateJavascript calls, so tests can read
        // back what the player sent to the page.
        return shadowOf(view.getPlayerCore().webView);
    }

    @Test
    public void preRollPlaysItsEventsThenTheContent() {
        view.load(item("https://ads.example/preroll"));
        view.play();
        advance(0);
        assertEquals(Collections.singletonList("adPlay"), events);
        // Once the ad has started, the view reports BUFFERING rather than PLAYING, because the
        // content itself has not begun.
        assertEquals(PlayerState.BUFFERING, view.getState());

        advance(1000);
        // Ad progress is reported every 500 ms. After 1000 ms that gives two ticks, 500/10000 and
        // 1000/10000, out of the ten-second ad.
        assertEquals("[adPlay, adTime 500/10000, adTime 1000/10000]", events.toString());

        events.clear();
        advance(9000);
        // Another 9000 ms reaches the 10000 ms end. The last three events fix the order: final ad
        // time, then adComplete, then the content's play.
        assertEquals("adTime 10000/10000", events.get(events.size() - 3));
        assertEquals("adComplete", events.get(events.size() - 2));
        assertEquals("play PLAYING", events.get(events.size() - 1));
        assertEquals(PlayerState.PLAYING, view.getState());

        events.clear();
        advance(1000);
        // Content time events use the same 500 ms cadence. They start again at 500 instead of
        // continuing from the ad's 10000.
        assertEquals("[time 500, time 1000]", events.toString());

        // The break closed its session; a later resume in the same manager finds none.
        view.adController.adEventListener.onAdEvent(new AdEvent(AdEvent.AdEventType.RESUMED,
                new Ad("ad", "video/mp4", "https://ads.example/ad.mp4", 10000, new AdPodInfo(0, 1, 1))));
        // A RESUMED event fed straight to the ad listener after the break has ended still comes
        // out as an adPlay event.
        assertEquals("adPlay", events.get(events.size() - 1));
    }

    @Test
    public void adsAreRequestedWithoutAHierarchyListener() {
        view.load(item("https://ads.example/preroll"));
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        // A second controller is built by hand with null as its fifth argument. Per the test name,
        // that is the missing hierarchy listener, and the request must still go out.
        AdController controller = new AdController(factory, factory.createAdsLoader(activity), new ContentProgressProvider(),
                new FrameLayout(activity), null, view.adController.playerConfig, new ContentController(new VideoSurface()),
                new PlayerSettings(), view.getPlayerCore(), view.getPlayerCore(), () -> { });
        CuePointQueue queue = new CuePointQueue(controller, controller.playerConfig,
                Collections.singletonList(new AdBreak("pre", "https://ads.example/preroll")));
        controller.adScheduler = queue;
        // At position 0 the pre break is due, so requestDue returns true and sends the request.
        assertTrue(queue.requestDue(0));
        // The JavaScript itself is the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(web().getLastEvaluatedJavascript(), web().getLastEvaluatedJavascript().contains("'adRequest'"));
        assertEquals("https://ads.example/preroll", controller.adsRequest.getAdTagUrl());
    }

    @Test
    public void adErrorsMapImaCodesToPlayerCodesAndContentPlays() {
        // An empty tag, unlike null, still schedules a break. The failed request is reported as
        // error 900, and the content plays anyway.
        view.load(item(""));
        view.play();
        advance(0);
        assertEquals("error 900 Ad Error: Ad tag url must not be empty.", events.get(0));
        assertEquals("play PLAYING", events.get(1));

        // Each row pairs an IMA code with the player code expected in the error event. The two
        // request failures give 301, an unknown response gives 101, and the two internal codes
        // give 900. VIDEO_PLAY_ERROR keeps IMA's own number.
        Object[][] cases = {
                {AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR, 301},
                {AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, 301},
                {AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, 101},
                {AdError.AdErrorCode.INTERNAL_ERROR, 900},
                {AdError.AdErrorCode.PLAYLIST_NO_CONTENT_TRACKING, 900},
                {AdError.AdErrorCode.VIDEO_PLAY_ERROR, AdError.AdErrorCode.VIDEO_PLAY_ERROR.getErrorNumber()},
        };
        for (Object[] c : cases) {
            events.clear();
            AdError.AdErrorCode code = (AdError.AdErrorCode) c[0];
            view.adController.adErrorListener.onAdError(new AdErrorEvent(new AdError(code, "x")));
            // The code's name is the assertion message, so a failure shows which row broke.
            assertEquals(code.name(), "error " + c[1] + " Ad Error: x", events.get(0));
        }
        // None of the six errors stops the content that is already playing.
        assertEquals(PlayerState.PLAYING, view.getState());
    }

    @Test
    public void containerPageHoldsScriptsStylesKeyAndAnalyticsInOrder() {
        // Running the queued messages lets the view load its container page into the WebView.
        advance(0);
        ShadowWebView.LoadDataWithBaseURL page = web().getLastLoadDataWithBaseURL();
        String cacheDir = activity.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
        // The base URL is the intercept host followed by the cache path, with a trailing slash.
        // Relative src and href values then resolve inside the cache directory.
        assertEquals("http://intercept.jw/" + cacheDir + "/", page.baseUrl);
        String html = page.data;
        String[] inOrder = {"<head>",
                "src=\"jwplayer.js\"", "src=\"html5_provider_mobile.js\"", "src=\"mobile_workarounds.js\"",
                "src=\"controlbar.js\"", "href=\"skins/standin.css\"",
                "<script>jwplayer.key=mk.mtp(\"null\");</script>",
                "<script>analyticsValues={", "\"packageName\":\"" + activity.getPackageName() + "\"",
                "src=\"jw_pings.js\"", "</head>", "<div id=\"player\">"};
        // at starts at -1, so the first search begins at index 0. Each later search starts after
        // the previous match, which forces the parts to appear in the listed order.
        int at = -1;
        for (String part : inOrder) {
            int next = html.indexOf(part, at + 1);
            assertTrue(part + " after " + at + " in " + html, next > at);
            at = next;
        }
        // The first and last index match only when the pings script is included exactly once.
        assertEquals(html.indexOf("jw_pings.js"), html.lastIndexOf("jw_pings.js"));
    }

    @Test
    public void bufferEventIsSentOnlyWhenThePercentChanges() {
        view.load(item(null));
        // The mark gives the last-evaluated JavaScript a known value, so the later check can tell
        // whether anything was sent after it.
        view.getPlayerCore().evaluate("mark();");
        view.play();
        for (int percent = 25; percent <= 100; percent += 25) {
            // In this setup each tick raises the buffer by 25 percent: 25, 50, 75, then 100 after
            // four ticks, each sent as a bufferChange.
            advance(JWPlayerView.TICK_MS);
            assertTrue(web().getLastEvaluatedJavascript(),
                    web().getLastEvaluatedJavascript().contains("'bufferChange', {\"bufferPercent\":" + percent + ","));
        }
        view.getPlayerCore().evaluate("mark();");
        // Three more ticks at an unchanged 100 percent send nothing, so the second mark is still
        // the last JavaScript evaluated.
        advance(3 * JWPlayerView.TICK_MS);
        assertEquals("mark();", web().getLastEvaluatedJavascript());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void safeRegionReachesItsCallbackInPixels() {
        PlayerCore core = view.getPlayerCore();
        int[] got = new int[4];
        // This report comes before any callback is registered, so it reaches nobody and is not
        // replayed to the callback added next.
        core.safeRegionBridge.onSafeRegion("{\"x\":0,\"y\":0,\"width\":1,\"height\":1}");
        advance(0);
        core.safeRegionCallbacks.add((x, y, w, h) -> {
            got[0] = x; got[1] = y; got[2] = w; got[3] = h;
        });
        core.safeRegionBridge.onSafeRegion("{\"x\":\"bad\"}");
        advance(0);
        // Malformed JSON is dropped without firing or removing the waiting callback.
        assertEquals(1, core.safeRegionCallbacks.size());
        core.safeRegionBridge.onSafeRegion("{\"x\":3,\"y\":10,\"width\":101,\"height\":50}");
        advance(0);
        // Worked through: 3×1.5=4.5 becomes 4, 10×1.5=15, 101×1.5=151.5 becomes 151, and
        // 50×1.5=75. Fractions are truncated, not rounded.
        assertEquals("[4, 15, 151, 75]", Arrays.toString(got));
        // A callback fires once and is then removed from the list.
        assertTrue(core.safeRegionCallbacks.isEmpty());
    }

    @Test
    public void fullscreenGoesToHandlerListenersAndOrientationEvent() {
        List<Boolean> changes = new ArrayList<>();
        view.addOnFullscreenListener(changes::add);
        view.setFullscreenHandler(new PriraTraPJWPlayer(activity, view));
        view.setFullscreen(true, true);
        // The listener hears the change once, with true.
        assertEquals(Collections.singletonList(true), changes);
        // The handler applied FLAG_FULLSCREEN to the activity window. It also left the requested
        // orientation unspecified.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // Entering fullscreen sends orientation 0 to the page as a mobile-sdk-lt trigger.
        assertEquals("playerInstance.trigger('mobile-sdk-lt', {\"o\":0});", web().getLastEvaluatedJavascript());
        view.setFullscreen(false, false);
        assertEquals("[true, false]", changes.toString());

        MobileEvents mobileEvents = view.getPlayerCore().mobileEvents;
        // Both -1 and 2 are rejected with a message naming the value. 1 is accepted below and sent
        // in the same trigger format.
        for (int orientation : new int[] {-1, 2}) {
            try {
                mobileEvents.setOrientation(orientation);
                fail("accepted " + orientation);
            } catch (IllegalArgumentException expected) {
                assertEquals("Invalid Orientation supplied: " + orientation, expected.getMessage());
            }
        }
        mobileEvents.setOrientation(1);
        assertEquals("playerInstance.trigger('mobile-sdk-lt', {\"o\":1});", web().getLastEvaluatedJavascript());
    }
}

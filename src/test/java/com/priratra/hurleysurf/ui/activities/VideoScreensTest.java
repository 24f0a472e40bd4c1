/*
 * Exercises video playback reached from the main screen under Robolectric: live, paid live behind
 * a login, replay, moving between the inline and full-screen players, and the tablet player
 * window. JWPlayerFullScreenActivity and DialogFragmentWindow keep playback state in static
 * fields, and these outlive each activity and each test. The usual path is to select a location,
 * wait for its details, click a control and take the started intent. The player is then built from
 * that intent and the paused main looper is run past the pre-roll. Analytics are checked through
 * the Firebase Analytics log lines that ShadowLog records.
 */
package com.priratra.hurleysurf.ui.activities;

import static com.priratra.hurleysurf.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.priratra.hurleysurf.TestSupport;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.ui.fragments.DialogFragmentWindow;
import com.priratra.hurleysurfapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The ways the app plays video: live, paid live, replay, full screen and back, the tablet window. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Expected stream address format; the location's stream name fills the %s, for example
     * "burleigh" for location 11.
     */
    private static final String HLS = "https://streams.surfcam.example/hls/%s/playlist.m3u8";
    /**
     * Pre-roll time the tests run the clock past; play advances 12000 ms in all, this plus 2000,
     * so the content has time to move its position above zero.
     */
    private static final long PRE_ROLL_MS = 10000;

    @Rule
    public final TestSupport stub = new TestSupport();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Loads the summary data before the activity is built, so findLocationById in showDetails
        // can find the locations by id.
        new MainService(app).updateSummaryData();
        // Resets the shared static player state so that no test sees values left by an earlier
        // one.
        JWPlayerFullScreenActivity.playItem = null;
        JWPlayerFullScreenActivity.isAdSeen = false;
        JWPlayerFullScreenActivity.isFromFullScreen = false;
        JWPlayerFullScreenActivity.vidoPlayerPosition = 0;
        JWPlayerFullScreenActivity.adVideoPosition = 0;
        DialogFragmentWindow.isAdSeen = false;
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    /**
     * Runs the paused main looper forward by that much virtual time, firing the posted and delayed
     * tasks that fall due within it; advance(0) runs only what is already due.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Selects a location as the list would and runs the queued main-thread work. It then waits
     * until the still's age text is filled, which the tests take as the sign that the details have
     * loaded.
     */
    private void showDetails(int id) throws Exception {
        main.onLocationSelection(new MainService(app).findLocationById(id));
        advance(0);
        await(() -> ((TextView) main.findViewById(R.id.stillAge)).getText().length() > 0);
    }

    /**
     * Polls until a start is recorded. The one-element array keeps the popped intent across lambda
     * calls, and the null check short-circuits, so a later poll cannot overwrite an intent already
     * taken with null.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Collects the logged analytics events in order, leaving out screen views; substring(9) strips
     * the nine-character "logEvent " prefix, so "logEvent live_cam_play {...}" becomes
     * "live_cam_play {...}".
     */
    private static List<String> analytics() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent ") && !item.msg.contains("screen_view")) events.add(item.msg.substring(9));
        }
        return events;
    }

    /**
     * Builds the full-screen player from the started intent and runs 12000 ms, past the 10000 ms
     * pre-roll, so the pre-roll request, the impression and the content play are all logged.
     */
    private JWPlayerFullScreenActivity play(Intent intent) {
        JWPlayerFullScreenActivity player = Robolectric.buildActivity(JWPlayerFullScreenActivity.class, intent)
                .setup().get();
        advance(PRE_ROLL_MS + 2000);
        return player;
    }

    @Test
    public void liveOfAFreeLocationPlaysItsStreamAfterThePreRollForASubscriber() throws Exception {
        // A Plus type makes every logged event carry is_subscriber=YES.
        SharedPreferencesManager.setPreference("type", "Plus");
        showDetails(11);

        main.findViewById(R.id.liveButton).performClick();
        Intent intent = awaitStarted();
        assertEquals(JWPlayerFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.format(HLS, "burleigh"), intent.getStringExtra("stream"));

        JWPlayerFullScreenActivity player = play(intent);
        assertEquals(String.format(HLS, "burleigh"), JWPlayerFullScreenActivity.playItem.getFile());
        assertEquals("[live_cam_pre_roll_request {is_subscriber=YES}, live_cam_pre_roll_impression {is_subscriber=YES},"
                + " live_cam_play {is_subscriber=YES}]", analytics().toString());
        // A position above zero shows the stream went on playing after the pre-roll.
        assertTrue(JWPlayerFullScreenActivity.vidoPlayerPosition > 0);
        assertFalse(player.isFinishing());
    }

    @Test
    public void paidLiveGoesToLoginFirstAndToThePlayerOnceLoggedIn() throws Exception {
        // Without a stored user token, paid location 13 sends the live button to the login screen.
        showDetails(13);
        main.findViewById(R.id.liveButton).performClick();
        Intent intent = awaitStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.userEmail)).setText("free@surfer.example");
        ((TextView) login.findViewById(R.id.userPassword)).setText("beach456");
        login.findViewById(R.id.login).performClick();
        // The login completes asynchronously; the user token appearing in the default preferences
        // marks it as done.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app).getString(MainService.USER_TOKEN, null) != null);

        main.findViewById(R.id.liveButton).performClick();
        intent = awaitStarted();
        assertEquals(JWPlayerFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.format(HLS, "noosa"), intent.getStringExtra("stream"));
        assertTrue(intent.getBooleanExtra("isLiveStreamSelected", false));

        // The screen closes while the account is checked: its dialog goes with it
        List<Runnable> held = new ArrayList<>();
        // Queues every AsyncTask instead of running it, so the account check is still pending when
        // the screen is destroyed, and its dialog must close with the screen.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        main.findViewById(R.id.liveButton).performClick();
        // The latest dialog is the one shown while the account is checked.
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        mainController.pause().stop().destroy();
        assertFalse(checking.isShowing());
        // Runs the held checks after the destroy and drains their results on the main looper; the
        // test passes as long as none of this throws.
        held.forEach(Runnable::run);
        advance(0);
    }

    @Test
    public void replayPlaysTheReplayUrlAndALocationWithoutOneOpensNothing() throws Exception {
        // Location 22 has no replay address, so its replay button starts nothing.
        showDetails(22);
        main.findViewById(R.id.replayButton).performClick();
        advance(0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A live stream watched before must not make the replay count as live.
        JWPlayerFullScreenActivity.isLiveStreamSelected = true;
        showDetails(11);
        main.findViewById(R.id.replayButton).performClick();
        Intent intent = awaitStarted();
        assertEquals("https://streams.surfcam.example/replay/burleigh.mp4", intent.getStringExtra("stream"));

        play(intent);
        // analytics() rereads the log on every call; the last event must be the replay play with
        // is_subscriber=NO, because this test sets no subscription type.
        assertEquals("replay_cam_play {is_subscriber=NO}", analytics().get(analytics().size() - 1));
        assertFalse(analytics().toString().contains("live_cam_play"));
    }

    @Test
    public void leavingFullScreenAndComingBackResumesWithoutASecondPreRoll() throws Exception {
        showDetails(21);
        // Clicking the still starts the inline player; the 13000 ms that follow let its pre-roll
        // finish.
        main.findViewById(R.id.still).performClick();
        advance(PRE_ROLL_MS + 3000);
        assertTrue(analytics().contains("live_cam_pre_roll_impression {is_subscriber=NO}"));

        ((JWPlayerView) main.findViewById(R.id.playerView)).setFullscreen(true, true);
        // Going full screen hands playback over to JWPlayerFullScreenActivity and stores the
        // inline position in its static vidoPlayerPosition.
        Intent intent = awaitStarted();
        assertEquals(JWPlayerFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        long inlinePosition = JWPlayerFullScreenActivity.vidoPlayerPosition;
        assertTrue(inlinePosition > 0);

        // Pauses the main screen, as happens when the full-screen player covers it, and clears the
        // log so that only events from here on are counted.
        mainController.pause();
        ShadowLog.clear();
        JWPlayerFullScreenActivity player = Robolectric.buildActivity(JWPlayerFullScreenActivity.class, intent)
                .setup().get();
        advance(1000);
        // A single content play and no pre-roll events: the pre-roll already seen inline is not
        // shown again.
        assertEquals("[live_cam_play {is_subscriber=NO}]", analytics().toString());
        assertTrue(JWPlayerFullScreenActivity.vidoPlayerPosition > inlinePosition);

        // Back finishes the player; resuming the main screen restarts the inline player, which
        // logs a second play and again no pre-roll.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        mainController.resume();
        advance(1000);
        assertEquals("[live_cam_play {is_subscriber=NO}, live_cam_play {is_subscriber=NO}]", analytics().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void tabletStillOpensThePlayerWindowAndFullScreenDismissesIt() throws Exception {
        showDetails(11);
        main.findViewById(R.id.still).performClick();
        advance(0);
        // On a tablet the still opens the player in a DialogFragment tagged "player" instead of
        // inline.
        DialogFragment window = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("player");
        assertTrue(window instanceof DialogFragmentWindow);
        assertTrue(window.getDialog().isShowing());
        // The player fills the window at the layout's 640 x 360 dp
        View player = window.getDialog().findViewById(R.id.playerView);
        View decor = window.getDialog().getWindow().getDecorView();
        assertEquals("640x360", player.getWidth() + "x" + player.getHeight());
        assertEquals("640x360", decor.getWidth() + "x" + decor.getHeight());

        // 11000 ms passes the pre-roll, after which the window sets its static isAdSeen.
        advance(PRE_ROLL_MS + 1000);
        assertTrue(DialogFragmentWindow.isAdSeen);
        ((JWPlayerView) window.getDialog().findViewById(R.id.playerView)).setFullscreen(true, true);
        advance(0);
        // Going full screen dismisses the window; once it is dismissed getDialog may return null,
        // so either a null dialog or a hidden one passes.
        assertFalse(window.getDialog() != null && window.getDialog().isShowing());
    }
}

/*
 * Plays one stream full screen in a JW Player view and resumes both the pre-roll ad and the main
 * video from positions kept in static fields, which outlive any single instance of the activity. A
 * "stream" extra on a fresh start builds a new playlist item and clears the ad and progress state.
 * The listeners then keep those positions current, mark the ad as seen when it completes, and log
 * analytics events tagged by whether the stored membership type is Plus. A back press or the
 * player's fullscreen request closes the activity and sets isFromFullScreen.
 */
package com.priratra.hurleysurf.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priratra.hurleysurf.domain.ApplicationState;
import com.priratra.hurleysurf.domain.JWPlayerFullScreenModeDetails;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.player.PriraTraPJWPlayer;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class JWPlayerFullScreenActivity extends BaseHurleyActivity implements VideoPlayerEvents.OnFullscreenListener {
    public static String FULLSCREEN_REQUEST_DATA = "FULLSCREEN_REQUEST_DATA";
    public static String aDPlayingStatus = "";
    /**
     * Ad playback position, written by the ad-time listener and reset to 0 when the ad completes
     * or a new stream starts, so the next load resumes the ad only if it was cut short.
     */
    public static long adVideoPosition;
    /**
     * Main video position, written by the time listener and passed to loadAndPlay so a later
     * instance can continue from it.
     */
    public static long vidoPlayerPosition;
    public static String adVideoType;
    public static ApplicationState currentBackstack;
    /**
     * Static, so an onCreate without a "stream" extra replays the last item; if it is still null
     * the activity shows a toast and finishes.
     */
    public static PlaylistItem playItem;
    /**
     * Set true whenever this activity closes itself and never cleared here.
     */
    public static boolean isFromFullScreen;
    public static JWPlayerView mJWPlayer;
    public static JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails;
    public static boolean isLiveStreamSelected;
    public static boolean isAdSeen;
    RelativeLayout mPlayerView;
    String STREAM_FILE_URL = "";
    private String mViewName;
    private boolean isFromPorttrait;
    JWPlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jwvideo_player);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A start with extras says whether it is live; a missing extra is a replay.
            isLiveStreamSelected = bundle.getBoolean("isLiveStreamSelected", false);
            // A stream handed in starts afresh, with its pre-roll.
            if (bundle.getString("stream") != null && savedInstanceState == null) {
                // Only a first launch builds the item; on recreation the static playItem and
                // positions are kept so playback resumes instead of restarting with the ad.
                playItem = PriraTraPJWPlayer.createPlaylistItem(this, bundle.getString("stream"));
                isAdSeen = false;
                adVideoPosition = 0;
                vidoPlayerPosition = 0;
            }
        }
        playerView = (JWPlayerView) findViewById(R.id.playerView);
        // Registers this activity, so onFullscreen below receives the player's fullscreen changes.
        playerView.addOnFullscreenListener(this);
        playerView.addOnTimeListener(new VideoPlayerEvents.OnTimeListener() {
            @Override
            public void onTime(long position, long duration) {
                vidoPlayerPosition = position;
                Log.d("Player Position time:::" + position, "Player Duration time:::" + duration);
            }
        });
        playerView.addOnAdTimeListener(new AdvertisingEvents.OnAdTimeListenerV2() {
            @Override
            public void onAdTime(AdTimeEvent adTimeEvent) {
                adVideoPosition = adTimeEvent.getPosition();
                Log.d("L1 time:::" + adTimeEvent.getDuration(), "L2 time:::" + adTimeEvent.getPosition());
            }

        });
        playerView.addOnAdCompleteListener(new AdvertisingEvents.OnAdCompleteListenerV2() {
            @Override
            public void onAdComplete(AdCompleteEvent adCompleteEvent) {
                // Clearing the position matters because isAdSeen alone is passed with it; a stale
                // non-zero value would otherwise travel into the next loadAndPlay.
                adVideoPosition = 0;
                isAdSeen = true;
                String type = SharedPreferencesManager.getStringPreference("type", "");
                String memberType;
                // Only a stored type equal to Plus, ignoring case, gives "YES"; a missing
                // preference reads as "" and gives "NO".
                if (type.equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
                    memberType = "YES";
                } else {
                    memberType = "NO";
                }
                AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_impression", memberType);
            }
        });
        playerView.addOnAdPlayListener(new AdvertisingEvents.OnAdPlayListenerV2() {
            @Override
            public void onAdPlay(AdPlayEvent adPlayEvent) {
                String type = SharedPreferencesManager.getStringPreference("type", "");
                String memberType;
                if (type.equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
                    memberType = "YES";
                } else {
                    memberType = "NO";
                }
                AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_request", memberType);
            }
        });
        playerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayerState playerState) {
                String type = SharedPreferencesManager.getStringPreference("type", "");
                String memberType;
                if (type.equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
                    memberType = "YES";
                } else {
                    memberType = "NO";
                }
                // The same play event is logged under a live or replay name, chosen by the flag
                // read from the launch extras.
                if (isLiveStreamSelected) {
                    AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_play", memberType);
                } else {
                    AppApplicationClass.getInstance().manageFirebaseEventLog("replay_cam_play", memberType);
                }
            }
        });


        if (playItem != null) {
            // The returned flag replaces isAdSeen; for example, a new stream passes false, 0 and
            // 0, so the item loads from the start with its ad.
            isAdSeen = PriraTraPJWPlayer.loadAndPlay(playerView, playItem, isAdSeen, adVideoPosition,
                    vidoPlayerPosition);
        } else {
            Toast.makeText(getApplicationContext(), "Invalid stream", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppApplicationClass.getInstance().trackScreenView("JW Player Activity");
        // Forwards lifecycle calls so the player view can resume its own playback and resources.
        playerView.onResume();
    }


    @Override
    protected void onPause() {
        // The player is paused before super.onPause so it stops while the activity is still in a
        // valid state.
        playerView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        playerView.onPause();
        // Leaves fullscreen without the second flag's extra behaviour before finishing, matching
        // the onFullscreen path.
        playerView.setFullscreen(false, false);
        finish();
        isFromFullScreen = true;
    }


    @Override
    public void onFullscreen(boolean fullscreen) {
        // Only a switch into fullscreen closes the activity; a call with false does nothing.
        if (fullscreen) {
            playerView.onPause();
            playerView.setFullscreen(false, false);
            finish();
            isFromFullScreen = true;
        }
    }


}

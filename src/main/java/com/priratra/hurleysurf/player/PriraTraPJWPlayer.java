/*
 * Full-screen handler for a JW Player view that pins every rotation hook to false, plus static
 * helpers that build a stream item with a pre-roll ad and start playback from a saved position.
 * Callers build the item with createPlaylistItem, pass it to loadAndPlay with the ad-seen flag and
 * both saved positions, and keep the returned flag for the next call.
 */
package com.priratra.hurleysurf.player;

import android.app.Activity;
import android.content.Context;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.fullscreen.DefaultFullscreenHandler;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.priratra.hurleysurfapp.R;

import java.util.ArrayList;
import java.util.List;

public class PriraTraPJWPlayer
        extends DefaultFullscreenHandler{

    public PriraTraPJWPlayer(Activity context, JWPlayerView jwPlayerView) {
        super(context, jwPlayerView);
    }

    /**
     * The playlist item for a stream, with its pre-roll ad break.
     */
    public static PlaylistItem createPlaylistItem(Context context, String file) {
        PlaylistItem item = new PlaylistItem();
        item.setFile(file);
        List<AdBreak> adSchedule = new ArrayList<>();
        adSchedule.add(new AdBreak("pre", context.getString(R.string.pre_roll_ad_tag)));
        item.setAdSchedule(adSchedule);
        return item;
    }

    /**
     * Loads and plays the item with the players' resume rules, and returns whether the pre-roll
     * now counts as seen.
     */
    public static boolean loadAndPlay(JWPlayerView playerView, PlaylistItem playItem, boolean isAdSeen,
            long adVideoPosition, long vidoPlayerPosition) {
        if (isAdSeen) {
            // Once the ad has been seen, the item's ad schedule is emptied in place so the
            // pre-roll does not play again.
            playItem.setAdSchedule(new ArrayList<>());
            playerView.seek(vidoPlayerPosition);
            playerView.load(playItem);
        } else {
            // A saved ad position above zero resumes there and marks the ad seen; with position 0
            // and the flag false, the pre-roll plays first.
            if (adVideoPosition > 0) {
                playerView.seek(adVideoPosition);
                playerView.load(playItem);
                isAdSeen = true;
            } else {
                playerView.load(playItem);
                playerView.seek(vidoPlayerPosition);
            }
        }
        playerView.play();
        return isAdSeen;
    }

    /**
     * Whatever the caller passes, false is handed to the superclass.
     */
    @Override
    public void onAllowRotationChanged(boolean allow) {
        super.onAllowRotationChanged(false);
    }

    @Override
    protected void doRotation(boolean toLandscape) {
        super.doRotation(false);
    }

    @Override
    protected void doRotationListener() {
        // Only clears the inherited flag; the superclass version is not run.
        mAllowRotation = false;
    }
}

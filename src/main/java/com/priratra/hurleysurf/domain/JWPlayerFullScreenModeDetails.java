/*
 * Snapshot of video player state that ApplicationState can carry. It records whether the player is
 * full screen, whether the live stream is selected and playing, and the playlist item. It also
 * holds one playback position for the main video, one for an ad, and whether an ad is playing. The
 * class only stores and returns these values; it checks nothing and derives nothing.
 */
package com.priratra.hurleysurf.domain;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.Serializable;

public class JWPlayerFullScreenModeDetails implements Serializable{

    /**
     * Leaves every flag false, both positions 0 and playlistItem null.
     */
    public JWPlayerFullScreenModeDetails(){

    }
    /**
     * The fields are package-visible, so code in this package can read or write them without the
     * accessors.
     */
    boolean isPlayerInFullScreenMode;
    boolean isLiveStreamSelected;
    boolean isPlay;

    PlaylistItem playlistItem;
    long vidoPlayerPosition;
    long adVideoPosition;

    boolean isAdPlaying;

    public JWPlayerFullScreenModeDetails(boolean isPlayerInFullScreenMode, boolean isLiveStreamSelected, boolean isPlay, PlaylistItem playlistItem,
                                         long vidoPlayerPosition, long adVideoPosition, boolean isAdPlaying){
        this.isPlayerInFullScreenMode = isPlayerInFullScreenMode;
        this.isLiveStreamSelected=isLiveStreamSelected;
        this.isPlay=isPlay;
        this.playlistItem=playlistItem;
        this.vidoPlayerPosition=vidoPlayerPosition;
        this.adVideoPosition=adVideoPosition;
        this.isAdPlaying=isAdPlaying;
    }


    /**
     * The remaining fields keep their defaults: playlistItem null, both positions 0 and
     * isAdPlaying false.
     */
    public JWPlayerFullScreenModeDetails(boolean isPlayerInFullScreenMode, boolean isLiveStreamSelected, boolean isPlay){
        this.isPlayerInFullScreenMode = isPlayerInFullScreenMode;
        this.isLiveStreamSelected=isLiveStreamSelected;
        this.isPlay=isPlay;
    }

    public boolean isPlayerInFullScreenMode() {
        return isPlayerInFullScreenMode;
    }

    public void setPlayerInFullScreenMode(boolean playerInFullScreenMode) {
        isPlayerInFullScreenMode = playerInFullScreenMode;
    }

    public boolean isLiveStreamSelected() {
        return isLiveStreamSelected;
    }

    public void setLiveStreamSelected(boolean liveStreamSelected) {
        isLiveStreamSelected = liveStreamSelected;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    public void setPlaylistItem(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    public long getVidoPlayerPosition() {
        return vidoPlayerPosition;
    }

    public void setVidoPlayerPosition(long vidoPlayerPosition) {
        this.vidoPlayerPosition = vidoPlayerPosition;
    }

    public long getAdVideoPosition() {
        return adVideoPosition;
    }

    public void setAdVideoPosition(long adVideoPosition) {
        this.adVideoPosition = adVideoPosition;
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public void setAdPlaying(boolean adPlaying) {
        isAdPlaying = adPlaying;
    }
}

// Stand-in for the video-player SDK's AdConfig: the content's state as the ad controller sees it, and the
// calls it makes to pause, resume and play the content.
package com.longtailvideo.jwplayer.core.config;

import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.playback.ContentController;
import com.longtailvideo.jwplayer.playback.MediaPosition;

import java.util.Locale;
import java.util.Map;

public class AdConfig {

    /** What plays the content (the player view). */
    public interface ContentPlayer {
        void play(String url, boolean autostart, long position);

        void pause();

        void resume();
    }

    private final ContentController content;
    private final PlayerSettings settings;
    private final ContentPlayer player;
    private String contentUrl;

    public AdConfig(ContentController content, PlayerSettings settings, ContentPlayer player) {
        this.content = content;
        this.settings = settings;
        this.player = player;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /** The stand-in's content takes no request parameters. */
    public Map<String, String> getContentParams() {
        return null;
    }

    /** "hls" for an .m3u8 playlist, else the file's extension. */
    public String getContentType() {
        if (contentUrl == null) return null;
        String path = contentUrl.replaceAll("[?#].*", "").toLowerCase(Locale.US);
        if (path.endsWith(".m3u8")) return "hls";
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    /** Before the content is loaded, the position it is to start from. */
    public long getContentPosition() {
        MediaPosition position = content.getMediaPosition();
        return position != null ? position.getPosition() : settings.getPosition();
    }

    public long getContentDuration() {
        MediaPosition position = content.getMediaPosition();
        return position != null ? position.getDuration() : -1;
    }

    /** Content of known length can be played again; a live stream cannot. */
    public boolean isContentReplayable() {
        return getContentDuration() >= 0;
    }

    /** An ad break starts; the content keeps its state until the break asks to pause it. */
    public void initialize() {
    }

    public void pauseContent() {
        player.pause();
    }

    public void resumeContent() {
        player.resume();
    }

    public void playContent(String url, boolean autostart, String contentType, Map<String, String> params, long position) {
        player.play(url, autostart, position);
    }
}

// Stand-in for the video-player SDK's ContentController: owns the content surface and what it has loaded.
package com.longtailvideo.jwplayer.playback;

public class ContentController {
    private final VideoSurface surface;
    private final MediaPosition mediaPosition;
    private boolean playing;

    public ContentController(VideoSurface surface) {
        this.surface = surface;
        this.mediaPosition = new MediaPosition(surface);
    }

    /** Null until content has been loaded into the surface. */
    public MediaPosition getMediaPosition() {
        return surface.getSource() == null ? null : mediaPosition;
    }

    public String getCurrentUrl() {
        return surface.getSource();
    }

    /** True while this controller keeps the content surface for playback (also across an ad break). */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}

// Stand-in for the video-player SDK's ContentController: owns the content surface and what it has loaded.
package com.longtailvideo.jwplayer.playback;

public class ContentController {
    private final VideoSurface surface;
    private final MediaPosition mediaPosition;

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

    /** The stand-in's ads play on their own surface, so the content surface is never handed over. */
    public void setPlaying(boolean playing) {
    }
}

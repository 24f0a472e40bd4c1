// Stand-in for the video-player SDK's MediaPosition: the position, duration and buffer of a surface.
package com.longtailvideo.jwplayer.playback;

public class MediaPosition {
    private final VideoSurface surface;

    public MediaPosition(VideoSurface surface) {
        this.surface = surface;
    }

    public VideoSurface getSurface() {
        return surface;
    }

    public long getPosition() {
        return surface.getCurrentPosition();
    }

    public long getDuration() {
        return surface.getDuration();
    }

    public int getBufferPercent() {
        return surface.getBufferPercent();
    }
}

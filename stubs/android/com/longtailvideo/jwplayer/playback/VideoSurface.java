// Stand-in for the video-player SDK's VideoSurface. The renderer is not rebuilt: the surface keeps a source,
// a clock that its owner advances on each tick, and a buffer level that fills as it plays.
package com.longtailvideo.jwplayer.playback;

public class VideoSurface {
    private String source;
    private long position;
    private long duration = -1;
    private int bufferPercent;
    private boolean playing;

    /** Loads a source; the duration stays -1 (unknown) until it is known, as for a live stream. */
    public void setSource(String source, long duration) {
        this.source = source;
        this.duration = duration;
        position = 0;
        bufferPercent = 0;
        playing = false;
    }

    public String getSource() {
        return source;
    }

    public void start() {
        if (source != null) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long position) {
        this.position = Math.max(0, duration >= 0 ? Math.min(position, duration) : position);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /** One tick of playback: the clock moves on and the buffer fills by a quarter. */
    public void advance(long millis) {
        if (!playing) return;
        bufferPercent = Math.min(100, bufferPercent + 25);
        seekTo(position + millis);
        if (duration >= 0 && position >= duration) playing = false;
    }
}

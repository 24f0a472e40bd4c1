// Stand-in for the video-player SDK's PlayerSettings: the start position a seek asked for before playback.
package com.longtailvideo.jwplayer.core;

public class PlayerSettings {
    private long position;

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /** The stand-in plays ads in their own session, so the content player never needs a reset. */
    public boolean shouldResetPlayer() {
        return false;
    }
}

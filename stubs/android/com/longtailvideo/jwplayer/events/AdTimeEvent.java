// Stand-in for the video-player SDK's AdTimeEvent: the playing ad's position and duration, in milliseconds.
package com.longtailvideo.jwplayer.events;

public class AdTimeEvent {
    private final long position;
    private final long duration;

    public AdTimeEvent(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }
}

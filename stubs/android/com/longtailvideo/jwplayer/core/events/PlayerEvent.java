// Stand-in for the video-player SDK's PlayerEvent: an event the native side sends to the web player.
package com.longtailvideo.jwplayer.core.events;

public abstract class PlayerEvent {
    public abstract void send();
}

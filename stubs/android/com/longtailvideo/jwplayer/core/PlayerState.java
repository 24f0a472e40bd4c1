// Stand-in for the video-player SDK's PlayerState.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED
}

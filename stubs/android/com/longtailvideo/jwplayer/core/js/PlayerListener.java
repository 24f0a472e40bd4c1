// Stand-in for the video-player SDK's PlayerListener: receives player errors.
package com.longtailvideo.jwplayer.core.js;

public interface PlayerListener {
    void onError(String message, Exception cause);
}

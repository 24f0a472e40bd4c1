// Stand-in for the video-player SDK's LoadError: why the core files or the page failed to load.
package com.longtailvideo.jwplayer.core.cache;

public class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}

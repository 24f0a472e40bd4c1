// Stand-in for the video-player SDK's VideoPlayerEvents listeners (the ones the app adds).
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.ErrorEvent;

public interface VideoPlayerEvents {

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /** Positions and durations in milliseconds; the duration is -1 while unknown (a live stream). */
    interface OnTimeListener {
        void onTime(long position, long duration);
    }

    interface OnPlayListener {
        void onPlay(PlayerState newState);
    }

    interface OnErrorListenerV2 {
        void onError(ErrorEvent errorEvent);
    }
}

// Stand-in for the video-player SDK's AdvertisingEvents listeners (the ones the app adds).
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;

public interface AdvertisingEvents {

    interface OnAdPlayListenerV2 {
        void onAdPlay(AdPlayEvent adPlayEvent);
    }

    interface OnAdTimeListenerV2 {
        void onAdTime(AdTimeEvent adTimeEvent);
    }

    interface OnAdCompleteListenerV2 {
        void onAdComplete(AdCompleteEvent adCompleteEvent);
    }
}

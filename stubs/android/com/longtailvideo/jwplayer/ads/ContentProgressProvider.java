// Stand-in for the video-player SDK's ContentProgressProvider: gives the ads SDK the content's progress
// through the current ad session.
package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class ContentProgressProvider implements com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider {
    public AdSession player;

    @Override
    public VideoProgressUpdate getContentProgress() {
        return player == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : player.getContentProgress();
    }
}

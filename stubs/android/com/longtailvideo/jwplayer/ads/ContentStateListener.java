// Stand-in for the video-player SDK's ContentStateListener: told when content resumes after an ad break.
package com.longtailvideo.jwplayer.ads;

public interface ContentStateListener {
    void onContentResumed();
}

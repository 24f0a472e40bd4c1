// Stand-in for the video-player SDK's AdPosition: where an ad break sits in the content.
package com.longtailvideo.jwplayer.media.ads;

public enum AdPosition {
    PRE, MID, POST
}

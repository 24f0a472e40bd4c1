// Stand-in for the video-player SDK's ContentProgressProvider: the ads request's progress provider, which
// AdController points at the current ad session.
package com.longtailvideo.jwplayer.ads;

public class ContentProgressProvider implements com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider {
    public AdSession player;
}

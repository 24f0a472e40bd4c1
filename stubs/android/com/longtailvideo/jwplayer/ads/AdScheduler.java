// Stand-in for the video-player SDK's AdScheduler: decides which ad break is next and what follows it.
package com.longtailvideo.jwplayer.ads;

import java.util.List;

public abstract class AdScheduler {
    /** No break remains to be requested. */
    public abstract boolean isComplete();

    /** A break was requested and its content is waiting to play. */
    public abstract boolean hasPendingAds();

    /** The current break is over. */
    public abstract void advance();

    /** Drops every break still to come (after an ad error). */
    public abstract void clear();

    public abstract boolean hasContentRemaining();

    public abstract void setCuePoints(List<Float> points);

    public abstract boolean shouldRestartContent();
}

// Stand-in for the video-player SDK's MobileEventBase: the analytics events MobileEvents sends.
package com.longtailvideo.jwplayer.analytics;

public abstract class MobileEventBase {
    /** 0 portrait, 1 landscape. */
    public abstract void setOrientation(int orientation);

    public abstract void setCaptionsEnabled(boolean enabled);
}

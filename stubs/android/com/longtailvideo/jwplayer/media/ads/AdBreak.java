// Stand-in for the video-player SDK's AdBreak: an ad tag and its offset ("pre", "post" or seconds).
package com.longtailvideo.jwplayer.media.ads;

import java.io.Serializable;

public class AdBreak implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String offset;
    private final String tag;

    public AdBreak(String offset, String tag) {
        this.offset = offset;
        this.tag = tag;
    }

    public String getOffset() {
        return offset;
    }

    public String getTag() {
        return tag;
    }
}

// Stand-in for the video-player SDK's CuePoint: an ad break at a content position (ms; -2 is post-roll).
package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdPosition;

public class CuePoint {
    public static final float POST_ROLL = -2;

    public final float position;
    public final AdBreak adBreak;

    public CuePoint(AdBreak adBreak) {
        this.adBreak = adBreak;
        String offset = adBreak.getOffset() == null ? "pre" : adBreak.getOffset().trim().toLowerCase();
        // Percentage or timecode offsets, which the SDK accepts, make parseFloat throw here.
        if (offset.equals("pre")) position = 0;
        else if (offset.equals("post")) position = POST_ROLL;
        else position = Float.parseFloat(offset) * 1000f;
    }

    public AdPosition getAdPosition() {
        return position == 0 ? AdPosition.PRE : position == POST_ROLL ? AdPosition.POST : AdPosition.MID;
    }
}

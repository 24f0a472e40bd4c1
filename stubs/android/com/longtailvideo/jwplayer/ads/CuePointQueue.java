// Stand-in for the video-player SDK's CuePointQueue: the item's ad schedule as cue points, requested in
// content order through AdController.requestAds.
package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.core.config.AdConfig;
import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CuePointQueue extends AdScheduler {
    public final Queue<CuePoint> cuePoints = new LinkedList<>();
    public CuePoint lastCue;
    public final AdConfig playerConfig;
    private final AdController controller;
    private boolean pending;
    private boolean cleared;

    public CuePointQueue(AdController controller, AdConfig playerConfig, List<AdBreak> breaks) {
        this.controller = controller;
        this.playerConfig = playerConfig;
        List<CuePoint> points = new ArrayList<>();
        for (AdBreak b : breaks) points.add(new CuePoint(b));
        // Post-rolls (-2) go last; the rest in content order.
        Collections.sort(points, new Comparator<CuePoint>() {
            @Override
            public int compare(CuePoint a, CuePoint b) {
                float pa = a.position == CuePoint.POST_ROLL ? Float.MAX_VALUE : a.position;
                float pb = b.position == CuePoint.POST_ROLL ? Float.MAX_VALUE : b.position;
                return Float.compare(pa, pb);
            }
        });
        cuePoints.addAll(points);
    }

    /** Requests the next break when it is due at this content position (ms). */
    public boolean requestDue(long contentPosition) {
        CuePoint next = cuePoints.peek();
        if (pending || next == null || next.position == CuePoint.POST_ROLL || contentPosition < next.position) {
            return false;
        }
        lastCue = cuePoints.poll();
        pending = true;
        controller.requestAds(lastCue.adBreak.getTag(), lastCue.getAdPosition(), lastCue.adBreak.getOffset());
        return true;
    }

    /** A requested break waits for play() to start it. */
    public boolean awaitsStart() {
        return pending && !cleared;
    }

    @Override
    public boolean isComplete() {
        return cuePoints.isEmpty();
    }

    @Override
    public boolean hasPendingAds() {
        return pending;
    }

    @Override
    public void advance() {
        pending = false;
    }

    @Override
    public void clear() {
        cuePoints.clear();
        cleared = true;
    }

    @Override
    public boolean hasContentRemaining() {
        long duration = playerConfig.getContentDuration();
        return duration < 0 || playerConfig.getContentPosition() < duration;
    }

    @Override
    public void setCuePoints(List<Float> points) {
        controller.setCuePoints(points);
    }

    @Override
    public boolean shouldRestartContent() {
        return lastCue != null && lastCue.position == CuePoint.POST_ROLL;
    }
}

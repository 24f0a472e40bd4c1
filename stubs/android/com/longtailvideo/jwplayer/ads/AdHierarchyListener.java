// Stand-in for the video-player SDK's AdHierarchyListener: when the ads SDK adds its ad view to the ad
// container, asks the web player for the safe region and lays the ad view out in it.
package com.longtailvideo.jwplayer.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.core.PlayerCore;

public class AdHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private final PlayerCore playerCore;
    private View adView;

    public AdHierarchyListener(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public void onChildViewAdded(View parent, final View child) {
        adView = child;
        playerCore.getSafeRegion(new PlayerCore.SafeRegionCallback() {
            @Override
            public void onSafeRegion(int x, int y, int width, int height) {
                if (adView != child) return;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                child.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (adView == child) adView = null;
    }

    /** Forgets the ad view of an earlier request. */
    public void reset() {
        adView = null;
    }
}

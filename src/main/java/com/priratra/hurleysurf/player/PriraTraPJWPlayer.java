package com.priratra.hurleysurf.player;

import android.app.Activity;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.fullscreen.DefaultFullscreenHandler;

/**
 * Fullscreen handler that keeps the device orientation fixed: every rotation hook below forces
 * rotation off.
 */
public class PriraTraPJWPlayer
        extends DefaultFullscreenHandler{

    public PriraTraPJWPlayer(Activity context, JWPlayerView jwPlayerView) {
        super(context, jwPlayerView);
    }

    @Override
    public void onAllowRotationChanged(boolean allow) {
        // The value passed in is ignored, so rotation can never be switched on.
        super.onAllowRotationChanged(false);
    }

    @Override
    protected void doRotation(boolean toLandscape) {
        // Always rotates with false, whatever toLandscape asks for.
        super.doRotation(false);
    }

    @Override
    protected void doRotationListener() {
        // Keeps the rotation flag off instead of registering a rotation listener.
        mAllowRotation = false;
    }
}

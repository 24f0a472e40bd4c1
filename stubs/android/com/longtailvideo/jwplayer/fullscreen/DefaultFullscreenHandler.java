// Stand-in for the video-player SDK's DefaultFullscreenHandler: what the player view does on entering and
// leaving full screen (window flags, the requested orientation), with the hooks subclasses override.
package com.longtailvideo.jwplayer.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;

public class DefaultFullscreenHandler {
    protected final Activity mActivity;
    protected boolean mAllowRotation = true;
    private boolean mFullscreen;

    public DefaultFullscreenHandler(Activity activity, JWPlayerView playerView) {
        this.mActivity = activity;
    }

    public void onFullscreenRequested() {
        mFullscreen = true;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        doRotation(true);
    }

    public void onFullscreenExitRequested() {
        mFullscreen = false;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        doRotation(false);
    }

    public void onAllowRotationChanged(boolean allow) {
        mAllowRotation = allow;
        doRotationListener();
    }

    /** Landscape when asked for, else the activity's own orientation. */
    protected void doRotation(boolean toLandscape) {
        mActivity.setRequestedOrientation(toLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** While full screen and rotation is allowed, the orientation follows the device. */
    protected void doRotationListener() {
        if (mAllowRotation && mFullscreen) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}

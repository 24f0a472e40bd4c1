// Stand-in for the video-player SDK's JsEvaluator: the native side's handle on the web player. PlayerCore is it.
package com.longtailvideo.jwplayer.core;

import java.util.List;

public interface JsEvaluator {

    interface StateHolder {
        PlayerState getState();
    }

    /** Runs a script in the web player. */
    void evaluate(String script);

    /** Runs a script in the web player (as evaluate). */
    void runScript(String script);

    /** Runs a script in the web player (as evaluate). */
    void injectJavascript(String script);

    StateHolder getStateHolder();

    /** Asks the player to play (true) or pause (false) its content. */
    void requestPlayback(boolean play);

    void setPaused(boolean paused);

    /** An ad break is about to be played: the player waits for it. */
    void initialize();

    void setCuePoints(List<Float> points);

    /** Sends the content back to its start. */
    void reset();

    void setAdMode(boolean adMode);

    /** Shows the content again after an ad break. */
    void restore();
}

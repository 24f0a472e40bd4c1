/*
 * Callback passing a player view together with a message and event string.
 */
package com.priratra.hurleysurf.player;

import com.longtailvideo.jwplayer.JWPlayerView;

public interface JWPlayerEventListener {
    void jwPLayerEventListener(final JWPlayerView player,
                               final String message,
                               final String event);
}

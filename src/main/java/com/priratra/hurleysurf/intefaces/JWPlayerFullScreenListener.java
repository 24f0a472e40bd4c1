/*
 * Callback reporting a playlist item and whether the player is now full screen.
 */
package com.priratra.hurleysurf.intefaces;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public interface JWPlayerFullScreenListener {
    void jWPlayerFullScreenListener(PlaylistItem videoPlaylistItem,
                                    boolean isFullScreen);
}

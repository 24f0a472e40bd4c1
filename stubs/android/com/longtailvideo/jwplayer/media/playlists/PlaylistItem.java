// Stand-in for the video-player SDK's PlaylistItem: a media file and its ad schedule.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String file;
    private List<AdBreak> adSchedule = new ArrayList<>();

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<AdBreak> getAdSchedule() {
        return adSchedule;
    }

    /** The list is copied, so the item stays serializable whatever list is given. */
    public void setAdSchedule(List<AdBreak> adSchedule) {
        this.adSchedule = new ArrayList<>(adSchedule);
    }
}

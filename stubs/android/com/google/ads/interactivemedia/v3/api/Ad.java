// Stand-in for the IMA ads SDK's Ad (one served ad), written from the callers in this repo.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
    private final String title;
    private final String contentType;
    private final String mediaUrl;
    private final long durationMs;
    private final AdPodInfo podInfo;

    public Ad(String title, String contentType, String mediaUrl, long durationMs, AdPodInfo podInfo) {
        this.title = title;
        this.contentType = contentType;
        this.mediaUrl = mediaUrl;
        this.durationMs = durationMs;
        this.podInfo = podInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    /** The stand-in only serves linear (video) ads. */
    public boolean isLinear() {
        return true;
    }

    public AdPodInfo getAdPodInfo() {
        return podInfo;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public long getDurationMs() {
        return durationMs;
    }
}

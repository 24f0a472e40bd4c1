// Stand-in for the IMA ads SDK's AdPodInfo (where an ad sits in its break), written from its callers.
package com.google.ads.interactivemedia.v3.api;

public class AdPodInfo {
    private final int podIndex;
    private final int adPosition;
    private final int totalAds;

    /** podIndex 0 is a pre-roll, -1 a post-roll; adPosition counts from 1. */
    public AdPodInfo(int podIndex, int adPosition, int totalAds) {
        this.podIndex = podIndex;
        this.adPosition = adPosition;
        this.totalAds = totalAds;
    }

    public int getPodIndex() {
        return podIndex;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }
}

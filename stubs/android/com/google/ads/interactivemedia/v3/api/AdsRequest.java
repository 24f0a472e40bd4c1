// Stand-in for the IMA ads SDK's AdsRequest, written from its callers.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer displayContainer;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer container) {
        this.displayContainer = container;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return displayContainer;
    }

    /** The stand-in serves pre-rolls only, so it never reads the content's progress. */
    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}

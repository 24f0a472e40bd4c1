// Stand-in for the IMA ads SDK's ContentProgressProvider: tells the ads SDK how far the content is.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}

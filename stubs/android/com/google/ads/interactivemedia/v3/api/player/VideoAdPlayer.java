// Stand-in for the IMA ads SDK's VideoAdPlayer: the app-side player the ads manager plays an ad with.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        /** The ad has played to its end. */
        void onEnded();
    }

    void loadAd(String url, long durationMs);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();
}

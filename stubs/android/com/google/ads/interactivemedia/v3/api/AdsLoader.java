// Stand-in for the IMA ads SDK's AdsLoader. No ad server is asked: a request with a tag gives one linear
// pre-roll (an AdsManager), an empty tag gives an AdErrorEvent. Answers arrive on the main Looper.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    /** Length of the stand-in's ad. */
    public static final long AD_DURATION_MS = 10000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private AdsRequest current;

    public AdsLoader(Context context) {
        this.context = context;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /** The content is done with the last request: an answer still on its way is dropped. */
    public void contentComplete() {
        current = null;
    }

    public void requestAds(final AdsRequest request) {
        current = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != request) return;
                String tag = request.getAdTagUrl();
                if (tag == null || tag.trim().length() == 0) {
                    AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorCode.INVALID_ARGUMENTS,
                            "Ad tag url must not be empty."));
                    for (AdErrorEvent.AdErrorListener l : errorListeners) l.onAdError(event);
                    return;
                }
                Ad ad = new Ad("Advertisement", "video/mp4", tag, AD_DURATION_MS, new AdPodInfo(0, 1, 1));
                AdsManager manager = new AdsManager(context, request.getAdDisplayContainer(), ad);
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(manager);
                for (AdsLoadedListener l : loadedListeners) l.onAdsManagerLoaded(event);
            }
        });
    }
}

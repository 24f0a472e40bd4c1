// Stand-in for the IMA ads SDK's AdsManager: plays its one linear ad through the display container's
// VideoAdPlayer and reports LOADED, CONTENT_PAUSE_REQUESTED, STARTED, (ad time runs) COMPLETED,
// CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED on the main Looper.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final Context context;
    private final AdDisplayContainer container;
    private final Ad ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private TextView adView;
    private boolean destroyed;

    public AdsManager(Context context, AdDisplayContainer container, Ad ad) {
        this.context = context;
        this.container = container;
        this.ad = ad;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    /** The one ad is a pre-roll, at content time 0. */
    public List<Float> getAdCuePoints() {
        // Fixed in this stub, whereas the real IMA getAdCuePoints lists the cue points, in
        // seconds, of the ad breaks in the loaded ad response.
        return Collections.singletonList(0f);
    }

    public void init() {
        post(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
                if (destroyed) return;
                ViewGroup group = container.getAdContainer();
                if (group != null) {
                    adView = new TextView(context);
                    adView.setText("Ad");
                    adView.setTextColor(Color.WHITE);
                    adView.setBackgroundColor(Color.DKGRAY);
                    adView.setGravity(Gravity.TOP | Gravity.START);
                    group.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                VideoAdPlayer player = container.getPlayer();
                player.addCallback(AdsManager.this);
                player.loadAd(ad.getMediaUrl(), ad.getDurationMs());
                player.playAd();
                fire(AdEvent.AdEventType.STARTED);
            }
        });
    }

    public void pause() {
        if (destroyed) return;
        container.getPlayer().pauseAd();
        fire(AdEvent.AdEventType.PAUSED);
    }

    /** AdController resumes the ad player itself when it hears RESUMED. */
    public void resume() {
        // Unlike the real IMA resume, which also resumes the ad's playback, this stub only fires
        // RESUMED and never touches the player.
        fire(AdEvent.AdEventType.RESUMED);
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        VideoAdPlayer player = container.getPlayer();
        if (player != null) {
            player.removeCallback(this);
            player.stopAd();
        }
        removeAdView();
        eventListeners.clear();
        errorListeners.clear();
    }

    /** The ad player ran the ad to its end. */
    @Override
    public void onEnded() {
        removeAdView();
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    private void post(final AdEvent.AdEventType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(type);
            }
        });
    }

    private void fire(AdEvent.AdEventType type) {
        if (destroyed) return;
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener l : eventListeners) {
            if (destroyed) return;
            l.onAdEvent(event);
        }
    }
}

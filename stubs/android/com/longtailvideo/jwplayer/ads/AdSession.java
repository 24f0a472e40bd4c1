// Stand-in for the video-player SDK's AdSession: the ad player the ads SDK plays an ad with. The ad runs
// on its own surface; each tick on the main Looper sends AdTimeEventSender, and the end calls onEnded.
package com.longtailvideo.jwplayer.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.longtailvideo.jwplayer.core.events.AdTimeEventSender;
import com.longtailvideo.jwplayer.playback.ContentController;
import com.longtailvideo.jwplayer.playback.MediaPosition;
import com.longtailvideo.jwplayer.playback.VideoSurface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSession implements VideoAdPlayer {
    public static final long TICK_MS = 500;

    public volatile boolean active;
    public AdEventReporter eventReporter;
    private final VideoSurface adSurface = new VideoSurface();
    private final MediaPosition adPosition = new MediaPosition(adSurface);
    private final List<VideoAdPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    /** The ad runs on its own surface and reports through eventReporter: it keeps neither argument. */
    public AdSession(ContentController content, JsEvaluator player) {
    }

    @Override
    public void loadAd(String url, long durationMs) {
        adSurface.setSource(url, durationMs);
    }

    @Override
    public void playAd() {
        // Under IMA's contract, a VideoAdPlayer also tells its callbacks onPlay, onPause, onResume
        // and onError; this session only ever calls onEnded.
        active = true;
        adSurface.start();
        schedule();
    }

    @Override
    public void pauseAd() {
        adSurface.pause();
        handler.removeCallbacks(tick);
    }

    @Override
    public void resumeAd() {
        if (active && !adSurface.isPlaying()) {
            adSurface.start();
            schedule();
        }
    }

    @Override
    public void stopAd() {
        adSurface.pause();
        handler.removeCallbacks(tick);
        active = false;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return new VideoProgressUpdate(adSurface.getCurrentPosition(), adSurface.getDuration());
    }

    /** Moves a paused or playing ad to this position (ms). */
    public void seekAd(long position) {
        adSurface.seekTo(position);
    }

    public void close() {
        stopAd();
        callbacks.clear();
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void onTick() {
        if (!active || !adSurface.isPlaying()) return;
        adSurface.advance(TICK_MS);
        if (eventReporter != null) new AdTimeEventSender(adPosition, eventReporter).send();
        if (adSurface.getCurrentPosition() >= adSurface.getDuration()) {
            active = false;
            for (VideoAdPlayerCallback callback : callbacks) callback.onEnded();
        } else {
            schedule();
        }
    }
}

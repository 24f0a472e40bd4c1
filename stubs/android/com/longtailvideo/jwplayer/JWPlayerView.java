// Stand-in for the video-player SDK's JWPlayerView: the player view the app puts in its layouts or builds
// in code. The renderer is not rebuilt: content plays on a VideoSurface whose clock ticks on the main
// Looper (onTime, BufferEventSender); an item's ad schedule goes through the SDK's own AdController and
// the ads-SDK stand-in; ad events reach the listeners through PlayerCore, the JsEvaluator.
package com.longtailvideo.jwplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.ads.AdController;
import com.longtailvideo.jwplayer.ads.AdHierarchyListener;
import com.longtailvideo.jwplayer.ads.ContentProgressProvider;
import com.longtailvideo.jwplayer.ads.ContentStateListener;
import com.longtailvideo.jwplayer.ads.CuePointQueue;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.config.AdConfig;
import com.longtailvideo.jwplayer.core.events.BufferEventSender;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.fullscreen.DefaultFullscreenHandler;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.playback.ContentController;
import com.longtailvideo.jwplayer.playback.MediaPosition;
import com.longtailvideo.jwplayer.playback.VideoSurface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JWPlayerView extends FrameLayout {
    public static final long TICK_MS = 500;
    private static final String TAG = "JWPlayerView";

    private final VideoSurface surface = new VideoSurface();
    private final ContentController content = new ContentController(surface);
    private final PlayerSettings settings = new PlayerSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnTimeListener> timeListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private PlayerCore playerCore;
    private FrameLayout adContainer;
    private AdConfig adConfig;
    private BufferEventSender bufferSender;
    AdController adController;
    private CuePointQueue adSchedule;
    private PlayerState state = PlayerState.IDLE;
    private boolean fullscreen;
    private boolean resumeOnResume;
    private DefaultFullscreenHandler fullscreenHandler;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        Host host = new Host();
        playerCore = new PlayerCore(getContext(), host);
        addView(playerCore.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adContainer = new FrameLayout(getContext());
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The SDK draws its full-screen control in its own player controls; this stub adds a plain
        // Android button labelled "Full screen" instead.
        Button toggle = new Button(getContext());
        toggle.setText("Full screen");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen(!fullscreen, true);
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        adConfig = new AdConfig(content, settings, host);
        bufferSender = new BufferEventSender(playerCore, new MediaPosition(surface));
    }

    /** The core this view plays through. */
    public PlayerCore getPlayerCore() {
        return playerCore;
    }

    public void load(PlaylistItem item) {
        handler.removeCallbacks(tick);
        surface.setSource(null, -1);
        setState(PlayerState.IDLE);
        adConfig.setContentUrl(item.getFile());
        adSchedule = null;
        if (!item.getAdSchedule().isEmpty()) {
            if (adController == null) {
                ImaSdkFactory factory = ImaSdkFactory.getInstance();
                adController = new AdController(factory, factory.createAdsLoader(getContext()), new ContentProgressProvider(),
                        adContainer, new AdHierarchyListener(playerCore), adConfig, content, settings, playerCore, playerCore,
                        new ContentStateListener() {
                            @Override
                            public void onContentResumed() {
                                Log.d(TAG, "Content resumed after the ad break");
                            }
                        });
            }
            adSchedule = new CuePointQueue(adController, adConfig, item.getAdSchedule());
            adController.adScheduler = adSchedule;
            adSchedule.requestDue(adConfig.getContentPosition());
        }
    }

    /** Starts a requested ad break, else the content. */
    public void play() {
        if (adController != null && adController.hasActiveAd()) {
            adController.resume();
        } else if (adSchedule != null && adSchedule.awaitsStart()) {
            adController.start();
        } else if (surface.getSource() == null) {
            if (adConfig.getContentUrl() != null) startContent(adConfig.getContentUrl(), true, settings.getPosition());
        } else {
            resumeContent();
        }
    }

    /** Position in ms: the content's once loaded, else where it is to start. */
    public void seek(long position) {
        if (adController != null && adController.hasActiveAd()) {
            adController.adSession.seekAd(position);
        } else if (surface.getSource() != null) {
            surface.seekTo(position);
        } else {
            settings.setPosition(position);
        }
    }

    public void onPause() {
        resumeOnResume = false;
        if (adController != null && adController.hasActiveAd()) {
            adController.pause();
            resumeOnResume = true;
        } else if (surface.isPlaying()) {
            pauseContent();
            resumeOnResume = true;
        }
    }

    public void onResume() {
        if (!resumeOnResume) return;
        resumeOnResume = false;
        if (adController != null && adController.hasActiveAd()) adController.resume();
        else resumeContent();
    }

    public void setFullscreenHandler(DefaultFullscreenHandler handler) {
        fullscreenHandler = handler;
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        if (state == fullscreen) return;
        fullscreen = state;
        if (fullscreenHandler == null && getContext() instanceof Activity) {
            fullscreenHandler = new DefaultFullscreenHandler((Activity) getContext(), this);
        }
        if (fullscreenHandler != null) {
            fullscreenHandler.onAllowRotationChanged(allowRotation);
            if (state) fullscreenHandler.onFullscreenRequested();
            else fullscreenHandler.onFullscreenExitRequested();
        }
        for (VideoPlayerEvents.OnFullscreenListener l : fullscreenListeners) l.onFullscreen(state);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        playerCore.mobileEvents.setOrientation(landscape ? 1 : 0);
    }

    public PlayerState getState() {
        return state;
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnTimeListener(VideoPlayerEvents.OnTimeListener listener) {
        timeListeners.add(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListenerV2 listener) {
        playerCore.errorListeners.add(listener);
    }

    public void addOnAdPlayListener(AdvertisingEvents.OnAdPlayListenerV2 listener) {
        playerCore.adPlayListeners.add(listener);
    }

    public void addOnAdTimeListener(AdvertisingEvents.OnAdTimeListenerV2 listener) {
        playerCore.adTimeListeners.add(listener);
    }

    public void addOnAdCompleteListener(AdvertisingEvents.OnAdCompleteListenerV2 listener) {
        playerCore.adCompleteListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseContent();
        if (adController != null && adController.hasActiveAd()) adController.pause();
        super.onDetachedFromWindow();
    }

    private void setState(PlayerState newState) {
        state = newState;
    }

    private void startContent(String url, boolean autostart, long position) {
        surface.setSource(url, -1);
        surface.seekTo(position);
        if (autostart) resumeContent();
    }

    private void resumeContent() {
        if (surface.getSource() == null || surface.isPlaying()) return;
        surface.start();
        setState(PlayerState.PLAYING);
        for (VideoPlayerEvents.OnPlayListener l : playListeners) l.onPlay(PlayerState.PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void pauseContent() {
        handler.removeCallbacks(tick);
        surface.pause();
        if (surface.getSource() != null) setState(PlayerState.PAUSED);
    }

    private void onTick() {
        if (!surface.isPlaying()) return;
        surface.advance(TICK_MS);
        long position = surface.getCurrentPosition();
        for (VideoPlayerEvents.OnTimeListener l : timeListeners) l.onTime(position, surface.getDuration());
        bufferSender.send();
        if (adSchedule != null && adSchedule.requestDue(position)) {
            adController.start();
        } else if (surface.isPlaying()) {
            handler.postDelayed(tick, TICK_MS);
        } else {
            setState(PlayerState.IDLE);
        }
    }

    /** What the SDK's parts ask of this view (through PlayerCore and AdConfig). */
    private final class Host implements PlayerCore.Host, AdConfig.ContentPlayer {
        @Override
        public View getView() {
            return JWPlayerView.this;
        }

        @Override
        public PlayerState getState() {
            return state;
        }

        @Override
        public void requestPlayback(boolean play) {
            if (play) JWPlayerView.this.play();
            else pauseContent();
        }

        @Override
        public void setPaused(boolean paused) {
            if (paused) pauseContent();
            else if (state == PlayerState.PAUSED) resumeContent();
        }

        @Override
        public void initialize() {
            if (state == PlayerState.IDLE) setState(PlayerState.BUFFERING);
        }

        @Override
        public void reset() {
            surface.seekTo(0);
        }

        @Override
        public void restore() {
            adContainer.removeAllViews();
        }

        @Override
        public void play(String url, boolean autostart, long position) {
            startContent(url, autostart, position);
        }

        @Override
        public void pause() {
            pauseContent();
        }

        @Override
        public void resume() {
            resumeContent();
        }
    }
}

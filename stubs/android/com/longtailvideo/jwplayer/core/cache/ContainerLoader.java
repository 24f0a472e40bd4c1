// Stand-in for the video-player SDK's ContainerLoader: starts loading the container page for a listener.
package com.longtailvideo.jwplayer.core.cache;

public class ContainerLoader {

    public interface WebViewListener {
        void load(byte loadMode);

        void onLoadFailed(LoadError error);
    }

    private final WebViewListener listener;

    public ContainerLoader(WebViewListener listener) {
        this.listener = listener;
    }

    public void load(byte loadMode) {
        listener.load(loadMode);
    }
}

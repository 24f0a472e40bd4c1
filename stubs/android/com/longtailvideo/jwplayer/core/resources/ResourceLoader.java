// Stand-in for the video-player SDK's ResourceLoader: the player WebView's client. It serves the cached core
// files the page names and tells its listeners when the page has finished loading.
package com.longtailvideo.jwplayer.core.resources;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResourceLoader extends WebViewClient {
    public static final String INTERCEPT_HOST = "http://intercept.jw/";

    public interface PageEventListener {
        void notifyReady(WebView webView);
    }

    public final List<PageEventListener> pageListeners = new CopyOnWriteArrayList<>();
    private final Set<String> resources = new CopyOnWriteArraySet<>();

    /** A file (absolute path) the page may load. */
    public void addResource(String path) {
        resources.add(path);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!url.startsWith(INTERCEPT_HOST)) return null;
        String path = url.substring(INTERCEPT_HOST.length()).replaceAll("[?#].*", "");
        if (!resources.contains(path)) return null;
        try {
            String mime = path.endsWith(".css") ? "text/css" : "text/javascript";
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(new File(path)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (PageEventListener listener : pageListeners) listener.notifyReady(view);
    }
}

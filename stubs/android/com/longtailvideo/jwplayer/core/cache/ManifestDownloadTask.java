// Stand-in for the video-player SDK's ManifestDownloadTask. No CDN is asked: the stand-in serves the core
// files itself, writing the container page, the scripts and the skin into the cache folder, and hands the
// file names on in page order.
package com.longtailvideo.jwplayer.core.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class ManifestDownloadTask extends AsyncTask<Void, Void, List<String>> {

    public interface CacheLoadListener {
        void onRequestFailed(LoadError error);

        void injectScripts(List<String> scripts, byte cacheResult);
    }

    /** Load modes: use the cached files when there are any, or write them again. */
    public static final byte LOAD_CACHED = 0;
    public static final byte LOAD_REFRESH = 1;
    /** Cache results: the files were written now, or were already there. */
    public static final byte RESULT_WRITTEN = 0;
    public static final byte RESULT_CACHED = 1;

    static final String CONTAINER = "jwplayer_container.html";
    static final String SKIN = "standin.css";
    static final List<String> FILES = Arrays.asList("jwplayer.js", "html5_provider_mobile.js",
            "mobile_workarounds.js", "controlbar.js", SKIN, "jw_pings.js");

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
            + "<body style=\"margin:0;background:#000\"><div id=\"player\"></div></body></html>";
    // The stand-in web player: an event bus the native side triggers, and the safe-region answer.
    private static final String PLAYER_JS = "var jwplayer={events:{JWPLAYER_AD_PLAY:'adPlay',JWPLAYER_AD_TIME:'adTime',"
            + "JWPLAYER_AD_COMPLETE:'adComplete',JWPLAYER_AD_ERROR:'adError',JWPLAYER_AD_PAUSE:'adPause',"
            + "JWPLAYER_AD_IMPRESSION:'adImpression',JWPLAYER_AD_SKIPPED:'adSkipped',JWPLAYER_AD_CLICK:'adClick'}};\n"
            + "var mk={mtp:function(k){return k;}};\n"
            + "var playerInstance={handlers:{},on:function(e,f){(this.handlers[e]=this.handlers[e]||[]).push(f);},"
            + "trigger:function(e,d){(this.handlers[e]||[]).forEach(function(f){f(d);});},setCues:function(c){this.cues=c;}};\n"
            + "function getSafeRegion(){JsSafeRegionBridge.onSafeRegion(JSON.stringify({x:0,y:0,"
            + "width:window.innerWidth,height:window.innerHeight}));}\n";

    private final String manifestUrl;
    private final String cacheDir;
    private final CacheLoadListener listener;
    private final byte loadMode;
    private byte cacheResult = RESULT_CACHED;
    private String failure;

    public ManifestDownloadTask(Context context, String manifestUrl, String cacheDir, CacheLoadListener listener, byte loadMode) {
        this.manifestUrl = manifestUrl;
        this.cacheDir = cacheDir;
        this.listener = listener;
        this.loadMode = loadMode;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        try {
            write(CONTAINER, PAGE);
            for (String name : FILES) {
                if (name.endsWith(".css")) {
                    write("skins/" + name, "#player{width:100%;height:100%;background:#000;}\n");
                } else {
                    write(name, name.equals("jwplayer.js") ? PLAYER_JS : "/* " + name + " (stand-in, " + manifestUrl + ") */\n");
                }
            }
            return FILES;
        } catch (IOException e) {
            failure = "Could not cache the player files: " + e.getMessage();
            return null;
        }
    }

    private void write(String name, String text) throws IOException {
        File file = new File(cacheDir, name);
        if (file.exists() && loadMode != LOAD_REFRESH) return;
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        cacheResult = RESULT_WRITTEN;
    }

    @Override
    protected void onPostExecute(List<String> scripts) {
        if (scripts == null) listener.onRequestFailed(new LoadError(failure));
        else listener.injectScripts(scripts, cacheResult);
    }
}

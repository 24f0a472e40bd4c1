/*
 * Process-wide loader that downloads the player's manifest into app storage and builds the player
 * page in each registered PlayerCore's WebView. load starts a ManifestDownloadTask. On success,
 * injectScripts adds script, stylesheet, license and analytics tags to the container HTML and
 * loads it; failure callbacks send the error to player and manifest listeners. Listeners and page
 * hosts are all held as weak references, and removeReferences drops a caller's entries. Each
 * result callback clears loader.
 */
package com.longtailvideo.jwplayer.core.cache;

import android.content.Context;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.js.PlayerListener;
import com.longtailvideo.jwplayer.core.resources.ResourceLoader;
import com.longtailvideo.jwplayer.util.FileUtil;
import com.longtailvideo.jwplayer.license.LicenseUtil;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A singleton class that is used by the {@link com.longtailvideo.jwplayer.core.PlayerCore} class to load
 * JW Player's core assets for use from disk.
 */
@Instrumented
public final class CoreAssetManager implements ManifestDownloadTask.CacheLoadListener,
        ContainerLoader.WebViewListener, ResourceLoader.PageEventListener {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static CoreAssetManager instance;

    public final Context context;
    public final String sdkVersion;
    public final String cacheDir;
    private ManifestDownloadTask manifestTask;
    public ContainerLoader loader;

    /**
     * Held as weak references, so registering here keeps nothing alive; cleared entries are
     * skipped during notification but not pruned. Only readyListeners is copy-on-write; the other
     * lists are plain ArrayLists.
     */
    public final List<WeakReference<PlayerListener>> playerListeners;
    public final List<WeakReference<Listener>> listeners;
    public final List<WeakReference<ReadyListener>> readyListeners;
    public final List<WeakReference<PlayerCore>> pageHosts;

    public static synchronized CoreAssetManager getInstance(Context context, String sdkVersion) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so the long-lived
            // singleton holds no shorter-lived context; later calls ignore both arguments,
            // including sdkVersion.
            instance = new CoreAssetManager(context.getApplicationContext(), sdkVersion);
        }
        return instance;
    }

    private CoreAssetManager(Context context, String sdkVersion) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        readyListeners = new CopyOnWriteArrayList<>();
        pageHosts = new ArrayList<>();
        playerListeners = new ArrayList<>();
        listeners = new ArrayList<>();

        // Root of the cache in the app's private files directory; load writes into a jw_core
        // subdirectory of it.
        cacheDir = context.getFilesDir() + "/jwplayer";
    }

    /**
     * For each argument, finds a weak reference whose target is that same object and removes it;
     * if several match, the last one found is removed. The resource loader also stops sending page
     * events to this manager.
     */
    public final void removeReferences(PlayerCore playerCore, PlayerListener playerListener, ReadyListener readyListener, Listener listener) {
        playerCore.resourceLoader.pageListeners.remove(this);
        WeakReference<PlayerCore> pageHost = null;
        for (WeakReference<PlayerCore> reference : pageHosts) {
            if (reference.get() == playerCore) {
                pageHost = reference;
            }
        }
        pageHosts.remove(pageHost);
        WeakReference<PlayerListener> playerListenerRef = null;
        for (WeakReference<PlayerListener> reference : playerListeners) {
            if (reference.get() == playerListener) {
                playerListenerRef = reference;
            }
        }
        playerListeners.remove(playerListenerRef);
        WeakReference<ReadyListener> readyListenerRef = null;
        for (WeakReference<ReadyListener> reference : readyListeners) {
            if (reference.get() == readyListener) {
                readyListenerRef = reference;
            }
        }
        readyListeners.remove(readyListenerRef);
        WeakReference<Listener> listenerRef = null;
        for (WeakReference<Listener> reference : listeners) {
            if (reference.get() == listener) {
                listenerRef = reference;
            }
        }
        listeners.remove(listenerRef);
    }

    @Override
    public final void load(byte loadMode) {
        String manifestUrl = "https://ssl.p.cdn.example/android/#SDK_VERSION#/manifest";
        manifestUrl = manifestUrl.replace("#SDK_VERSION#", sdkVersion);
        String cacheDir = this.cacheDir + "/jw_core";

        manifestTask = new ManifestDownloadTask(context, manifestUrl, cacheDir, this, loadMode);
        AsyncTaskInstrumentation.execute(manifestTask);
    }

    @Override
    final public void onRequestFailed(LoadError error) {
        // Player listeners receive the error message, and manifest listeners then receive
        // onManifestFailed.
        for (WeakReference<PlayerListener> reference : playerListeners) {
            PlayerListener listener = reference.get();
            if (listener != null) {
                listener.onError(error.message, null);
            }
        }
        notifyListenersError(error);
        loader = null;
    }

    @Override
    final public void injectScripts(final List<String> scripts, byte cacheResult) {
        PlayerCore playerCore;
        for (WeakReference<PlayerCore> reference : pageHosts) {
            playerCore = reference.get();
            if (playerCore != null) {
                // Each host builds paths from its own context's files directory, matching the
                // jwplayer/jw_core layout that load writes to. Relative src and href values in the
                // page resolve against the base URL built from that path.
                String cacheDir = playerCore.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
                final String baseUrl = "http://intercept.jw/" + cacheDir + "/";
                String key = LicenseUtil.getLicenseKey(playerCore.context);

                // Assemble HTML page
                File containerFile = new File(cacheDir + "/jwplayer_container.html");
                String containerHtml = FileUtil.readFile(containerFile);
                // Include scripts
                for (String script : scripts) {
                    // Only four named scripts get a script tag, and CSS files get a stylesheet
                    // link under skins/. Each tag is inserted just before </head>, so later tags
                    // follow earlier ones. Every entry is registered with the resource loader;
                    // main.css, for example, registers cacheDir/skins/main.css.
                    if (script.equals("html5_provider_mobile.js")
                            || script.equals("mobile_workarounds.js")
                            || script.equals("jwplayer.js")
                            || script.equals("controlbar.js")) {
                        containerHtml = containerHtml.replace("</head>", "<script type=\"text/javascript\" src=\"" + script + "\"></script></head>");
                    } else if (script.endsWith(".css")) {
                        containerHtml = containerHtml.replace("</head>", "<link rel=\"stylesheet\" type=\"text/css\" href=\"skins/" + script + "\" /></head>");
                    }
                    playerCore.resourceLoader.addResource(cacheDir + "/" + (script.endsWith(".css") ? "skins/" + script : script));
                }
                // Inject license key
                containerHtml = containerHtml.replace("</head>", "<script>jwplayer.key=mk.mtp(\"" + key + "\");</script></head>");

                // Inject analytics values
                containerHtml = containerHtml.replace("</head>", "<script>analyticsValues=" + JSONObjectInstrumentation.toString(playerCore.analytics.toJson()) + ";</script></head>");
                // Inject analytics script
                containerHtml = containerHtml.replace("</head>", "<script type=\"text/javascript\" src=\"" + "jw_pings.js" + "\"></script></head>");

                // The page is loaded as UTF-8 text/html, with about:blank as its history URL.
                playerCore.webView.loadDataWithBaseURL(baseUrl, containerHtml, "text/html", "UTF-8", "about:blank");
            }
        }
        // Manifest listeners are told once, after every live host has loaded its page, and receive
        // the task's cache result.
        for (WeakReference<Listener> reference : listeners) {
            Listener listener = reference.get();
            if( listener != null) listener.onManifestLoaded(cacheResult);
        }
        loader = null;
    }

    @Override
    final public void onLoadFailed(LoadError error) {
        for (WeakReference<PlayerListener> reference : playerListeners) {
            PlayerListener listener = reference.get();
            if (listener != null) {
                listener.onError(error.message, null);
            }
        }
        notifyListenersError(error);
        loader = null;
    }

    @Override
    final public void notifyReady(WebView webview) {
        // Every live ready listener is notified; the copy-on-write list tolerates changes made
        // during this loop.
        for (WeakReference<ReadyListener> reference : readyListeners) {
            ReadyListener listener = reference.get();
            if (listener != null) listener.onReady();
        }
        loader = null;
    }

    private void notifyListenersError(LoadError error) {
        for (WeakReference<Listener> reference : listeners) {
            Listener listener = reference.get();
            if (listener != null) listener.onManifestFailed(error);
        }
    }


    public interface Listener {
        /**
         * Called when the manifest was loaded and resources were retrieved.
         */
        public void onManifestLoaded(byte cacheResult);

        /**
         * Called when the manifest or any of the required resources failed to load.
         *
         */
        public void onManifestFailed(LoadError error);
    }

    public interface ReadyListener {
        /**
         * Called when the player (PlayerCore) has been loaded successfully.
         */
        public void onReady();
    }

}

// Stand-in for the Egret native engine host (EgretNativeAndroid). It is not the real library: it renders nothing
// and runs no game. It keeps the game URL and the native interfaces the app registers, and lets the host (tests,
// a start driver) play the game's side: deliverToNative(...) calls a registered interface as the game would, and
// getMessagesToGame(...) lists what the app sent to the game through callExternalInterface.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";
    private static EgretNativeAndroid lastInstance;

    /** Engine settings the app may set before initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new HashMap<String, INativePlayer.INativeInterface>();
    private final List<String[]> messagesToGame = new ArrayList<String[]>();
    private FrameLayout rootLayout;
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        synchronized (EgretNativeAndroid.class) {
            lastInstance = this;
        }
    }

    /** The engine created last, for the host to play the game's side. */
    public static synchronized EgretNativeAndroid getLastInstance() {
        return lastInstance;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    /** Keeps the game URL; nothing is loaded. */
    public boolean initialize(String url) {
        gameUrl = url;
        Log.i(TAG, "initialize: " + url);
        return true;
    }

    /** The URL passed to initialize, or null before. */
    public String getGameUrl() {
        return gameUrl;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
        }
        return rootLayout;
    }

    public synchronized void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** Hands a message from the app to the game side: it is logged and kept for getMessagesToGame. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game " + name + ": " + message);
        synchronized (this) {
            messagesToGame.add(new String[]{name, message});
        }
    }

    /** The messages the app sent to the game under this name, oldest first. */
    public synchronized List<String> getMessagesToGame(String name) {
        List<String> result = new ArrayList<String>();
        for (String[] entry : messagesToGame) {
            if (entry[0].equals(name)) {
                result.add(entry[1]);
            }
        }
        return result;
    }

    /**
     * Delivers a message from the game to the interface registered under this name (e.g. "sendToNative"), on the
     * calling thread. Answers false when none is registered.
     */
    public boolean deliverToNative(String name, String message) {
        INativePlayer.INativeInterface callback;
        synchronized (this) {
            callback = interfaces.get(name);
        }
        if (callback == null) {
            Log.w(TAG, "no native interface " + name + " for: " + message);
            return false;
        }
        callback.callback(message);
        return true;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }
}

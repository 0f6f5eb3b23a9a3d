// Stand-in for the TyrantDB game tracker. It is not the real library: it only logs what it is given.
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

public class TyrantdbGameTracker {
    private static final String TAG = "TyrantdbGameTracker";

    public static void init(Activity activity, String appId, String channel, String version, boolean flag) {
        Log.i(TAG, "init: appId=" + appId + " channel=" + channel + " version=" + version + " flag=" + flag
                + " activity=" + activity.getClass().getName());
    }
}

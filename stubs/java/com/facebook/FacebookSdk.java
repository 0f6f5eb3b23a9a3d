// Stand-in for the Facebook SDK's FacebookSdk settings. It is not the real library: it logs what it is given.
package com.facebook;

import android.util.Log;

public class FacebookSdk {

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i("FacebookSdk", "setAutoLogAppEventsEnabled: " + enabled);
    }
}

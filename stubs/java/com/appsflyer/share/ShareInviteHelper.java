// Stand-in for the AppsFlyer SDK: see com.appsflyer.AppsFlyerLib. It is not the real library.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class ShareInviteHelper {

    /** A generator for the OneLink template id set with AppsFlyerLib.setAppInviteOneLink. */
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }

    public static void logInvite(Context context, String channel, Map<String, String> params) {
        Log.i("AppsFlyerStandIn", "logInvite " + channel + " " + params);
    }
}

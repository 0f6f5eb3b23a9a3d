// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this tree calls. It is not the
// real library and sends nothing: init, start and events are logged. It keeps the OneLink template
// id for ShareInviteHelper and the deep-link listener; the host hands it a received link with
// deliverDeepLink(Uri), which reaches that listener as a FOUND DeepLinkResult.
package com.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.Map;

public class AppsFlyerLib {
    static final String TAG = "AppsFlyerStandIn";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String oneLinkTemplateId;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public void setAppInviteOneLink(String oneLinkTemplateId) {
        this.oneLinkTemplateId = oneLinkTemplateId;
        Log.i(TAG, "setAppInviteOneLink " + oneLinkTemplateId);
    }

    public String getAppInviteOneLink() {
        return oneLinkTemplateId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    /**
     * For the host: a link that opened the app. Its query parameters become the DeepLink handed to
     * the subscribed listener, on the caller's thread.
     */
    public void deliverDeepLink(Uri link) {
        Log.i(TAG, "deliverDeepLink " + link);
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(new DeepLink(link), DeepLinkResult.Status.FOUND));
        }
    }
}

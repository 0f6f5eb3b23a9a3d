// Stand-in for the AppsFlyer SDK: see com.appsflyer.AppsFlyerLib. It is not the real library.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}

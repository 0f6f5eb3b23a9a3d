// Stand-in for the AppsFlyer SDK: see com.appsflyer.AppsFlyerLib. It is not the real library.
// A deep link read from a link's query parameters: deep_link_value, c (the campaign) and any key.
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLink {
    private final Uri link;

    public DeepLink(Uri link) {
        this.link = link;
    }

    public String getDeepLinkValue() {
        return link.getQueryParameter("deep_link_value");
    }

    public String getCampaign() {
        return link.getQueryParameter("c");
    }

    public String getStringValue(String key) {
        return link.getQueryParameter(key);
    }

    @Override
    public String toString() {
        return "DeepLink{" + link + "}";
    }
}

// Stand-in for the AppsFlyer SDK: see com.appsflyer.AppsFlyerLib. It is not the real library.
// Builds an invite link locally: https://app.onelink.me/<template>?pid=af_app_invites&c=<campaign>
// &af_channel=<channel>&<parameters>, URL-encoded, and answers on the main thread.
package com.appsflyer.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final String templateId;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private String campaign;
    private String channel;

    LinkGenerator(String templateId) {
        this.templateId = templateId;
    }

    /** A null value is left out of the link. */
    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /** Answers onResponse(link), or onResponseError when no OneLink template id was set. */
    public void generateLink(Context context, final ResponseListener listener) {
        // No request is made: the link is built locally, where the real SDK asks AppsFlyer's
        // servers and may shorten it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(templateId)) {
                    listener.onResponseError("No OneLink template id set");
                } else {
                    listener.onResponse(buildLink());
                }
            }
        });
    }

    private String buildLink() {
        // The host is fixed for every app here; a real OneLink uses the app's own OneLink domain.
        StringBuilder sb = new StringBuilder("https://app.onelink.me/").append(encode(templateId))
                .append("?pid=af_app_invites");
        append(sb, "c", campaign);
        append(sb, "af_channel", channel);
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            append(sb, e.getKey(), e.getValue());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append('&').append(encode(key)).append('=').append(encode(value));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

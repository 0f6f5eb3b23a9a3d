/*
 * Handles the result of generating one invite link for a share request. On success it closes the
 * loading dialog, then posts a ShareLinkRunnable to the activity's UI thread unless the SDK
 * already holds a share URL. On error it closes the loading dialog and passes the message to the
 * SDK's current share callback.
 */
package com.daltabex.plugin;

import android.app.Activity;

import com.appsflyer.share.LinkGenerator;
import com.garneria.common.utils.CLU;

/**
 * Receives the generated invite link and opens the share screen, once per share request.
 */
public class InviteLinkCallback implements LinkGenerator.ResponseListener {

    public final KWSdk sdk;
    public final Activity activity;
    public final int platform;
    public final String title;

    public InviteLinkCallback(KWSdk kwSdk, Activity activity, int platform, String title) {
        this.sdk = kwSdk;
        this.activity = activity;
        this.platform = platform;
        this.title = title;
    }

    @Override
    public void onResponse(String link) {
        sdk.dismissLoading();
        CLU.w("AppFlyerImpl", "Share invite link: " + link);

        // shareDeepLink sets the URL to null before each request, and ShareLinkRunnable stores it.
        // A response that arrives after a link has been stored is only logged.
        if (KWSdk.getShareUrl(sdk) != null) {
            CLU.e("AppFlyerImpl", "重复调用??");
        } else {
            activity.runOnUiThread(new ShareLinkRunnable(this, link));

        }
    }

    @Override
    public void onResponseError(String error) {
        sdk.dismissLoading();
        CLU.w("AppFlyerImpl", "onResponseError called");
        sdk.notifyShareFailed(error);
    }
}

/*
 * Posted to the UI thread by InviteLinkCallback. It stores the link as the SDK's share URL, so
 * later responses are ignored, then opens the share screen with the callback's activity, platform,
 * title and link.
 */
package com.daltabex.plugin;

import com.garneria.bgsdk.plugin.ShareAct;

public class ShareLinkRunnable implements Runnable {
    public final InviteLinkCallback callback;
    public final String link;

    public ShareLinkRunnable(InviteLinkCallback inviteLinkCallback, String link) {
        this.callback = inviteLinkCallback;
        this.link = link;
    }

    @Override
    public void run() {
        KWSdk.setShareUrl(callback.sdk, link);
        ShareAct.share(callback.activity, callback.platform, callback.title, link);
    }
}

/*
 * Activity with no view that runs one share through ShareUtil. The static share methods pack
 * platform, text and URL into extras and start it. onCreate builds ShareUtil from those extras and
 * calls the method for the platform. Facebook waits for its activity result and then finishes.
 * Every other platform finishes straight away through onBackPressed, which also reports an unknown
 * share outcome to KWSdk.
 */
package com.garneria.bgsdk.plugin;

import app.sdk.ConfigStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltabex.plugin.KWSdk;
import com.garneria.gamesdk.out.ISharePlatform;
import com.garneria.util.share.ShareUtil;

public class ShareAct extends Activity {
    public static final String KEY_PLATFORM = "sharePlatform";
    public static final String KEY_TEXT = "shareText";
    public static final String KEY_URL = "shareUrl";
    private ShareUtil shareUtil;

    /**
     * @param platform   见ShareUtil里的字段
     */
    public static void share(Activity act, int platform) {
        // Both values come from config here, and the overload below still falls back to config for
        // any that are empty.
        share(act, platform, ConfigStore.loadObject("share_text9", String.class),
                ConfigStore.loadObject("share_url9", String.class));
    }

    /**
     * @param platform   见ShareUtil里的字段
     * @param shareText 为空且ShareUtil.shareType为0时改用配置中的分享文案
     */
    public static void share(Activity act, int platform, String shareText, String shareUrl) {
        if (ShareUtil.shareType == 0) {
            // Example: with shareType 0, a null or empty shareText becomes the share_text9 value;
            // with any other shareType the empty value is sent as is.
            if (TextUtils.isEmpty(shareText)) {
                shareText = ConfigStore.loadObject("share_text9", String.class);
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = ConfigStore.loadObject("share_url9", String.class);
            }
        }
        Intent intent = new Intent(act, ShareAct.class);
        intent.putExtra(KEY_PLATFORM, platform);
        intent.putExtra(KEY_TEXT, shareText);
        intent.putExtra(KEY_URL, shareUrl);
        act.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes through finish rather than onBackPressed, so this path sends no unknown-outcome
        // notice.
        shareUtil.onActivityResult(requestCode, resultCode, data);
        // Facebook's result is in, so this screen without a view closes.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0.
        int platform = getIntent().getIntExtra(KEY_PLATFORM, 0);
        shareUtil = ShareUtil.create(this, getIntent().getStringExtra(KEY_TEXT), getIntent().getStringExtra(KEY_URL));
        switch (platform) {
            case ISharePlatform.FACEBOOK:
                shareUtil.shareToFb();
                break;
            case ISharePlatform.TWITTER:
                shareUtil.shareToTwitter();
                break;
            case ISharePlatform.MESSENGER:
                shareUtil.shareToMessenger();
                break;
            case ISharePlatform.WHATSAPP:
                shareUtil.shareToWhatsapp();
                break;
            case ISharePlatform.LINE:
                shareUtil.shareToLine();
                break;
        }
        if (platform != ISharePlatform.FACEBOOK) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        KWSdk.getInstance().notifyShareUnknown();
    }

    @Override
    public void onDestroy() {
        shareUtil.onDestroy();
        super.onDestroy();
    }
}

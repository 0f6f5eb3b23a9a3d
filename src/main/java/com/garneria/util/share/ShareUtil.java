package com.garneria.util.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.apkdeal.FileProvider7;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sends the share text and link (shareType 0) or the bitmap tempBt (shareType 1) to one
 * platform's app with ACTION_SEND, or to the system chooser. Only Facebook's share is started
 * for a result: onActivityResult reports it through KWSdk's share callback. A platform whose app
 * is missing is reported as a failure the same way, and Facebook's share screen then closes.
 */
public class ShareUtil {
    public static final String TAG = "ShareUtil";

    public static final String PKG_FACEBOOK = "com.facebook.katana";
    public static final String PKG_MESSENGER = "com.facebook.orca";
    public static final String PKG_TWITTER = "com.twitter.android";
    public static final String PKG_WHATSAPP = "com.whatsapp";
    public static final String PKG_LINE = "jp.naver.line.android";

    public static final int FB_SHARE_CODE = 9665;
    public static final int IMG_PERMISSION_CODE = 9666;

    /** 0 分享文字和链接，1 分享图片tempBt */
    public static int shareType = 0;
    /** shareType为1时分享的图片 */
    public static Bitmap tempBt;

    private Activity activity;
    private final String text;
    private final String url;

    private ShareUtil(Activity activity, String text, String url) {
        this.activity = activity;
        this.text = text;
        this.url = url;
    }

    public static ShareUtil create(Activity activity, String text, String url) {
        return new ShareUtil(activity, text, url);
    }

    /** The bitmap is written to a file before it is shared. */
    public static boolean haveImgPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestImgPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, IMG_PERMISSION_CODE);
    }

    public void shareToFb() {
        share(PKG_FACEBOOK, "Facebook", true);
    }

    public void shareToMessenger() {
        share(PKG_MESSENGER, "Messenger", false);
    }

    public void shareToTwitter() {
        share(PKG_TWITTER, "Twitter", false);
    }

    public void shareToWhatsapp() {
        share(PKG_WHATSAPP, "WhatsApp", false);
    }

    public void shareToLine() {
        share(PKG_LINE, "LINE", false);
    }

    /** 系统分享面板 */
    public void systemShare() {
        Intent intent = buildSendIntent();
        if (intent != null) {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FB_SHARE_CODE) {
            return;
        }
        CLU.i(TAG, "Facebook share result: " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            KWSdk.getInstance().notifyShareSuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            KWSdk.getInstance().notifyShareCancel();
        } else {
            KWSdk.getInstance().notifyShareFailed("Facebook share failed: " + resultCode);
        }
    }

    /** Drops the activity and the shared bitmap, which the static field would otherwise keep. */
    public void onDestroy() {
        activity = null;
        tempBt = null;
    }

    private void share(String pkg, String appName, boolean forResult) {
        Intent intent = buildSendIntent();
        if (intent == null) {
            return;
        }
        intent.setPackage(pkg);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            CLU.w(TAG, appName + " is not installed: " + pkg);
            KWSdk.getInstance().notifyShareFailed(appName + " is not installed");
            if (forResult) {
                // No result will come: the share screen closes as it does after Facebook's result.
                activity.finish();
            }
            return;
        }
        if (forResult) {
            activity.startActivityForResult(intent, FB_SHARE_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * @return the ACTION_SEND intent of the text and link, or of the bitmap as a content Uri;
     * null when the bitmap could not be saved (reported as a failure)
     */
    private Intent buildSendIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareType == 1) {
            Uri uri;
            try {
                uri = saveTempBitmap();
            } catch (IOException e) {
                CLU.e(TAG, "save share image failed: " + e);
                KWSdk.getInstance().notifyShareFailed("save share image failed");
                return null;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent());
        }
        return intent;
    }

    /** The text, then the link on its own line; either may be missing. */
    private String shareContent() {
        if (TextUtils.isEmpty(url)) {
            return text == null ? "" : text;
        }
        return TextUtils.isEmpty(text) ? url : text + "\n" + url;
    }

    private Uri saveTempBitmap() throws IOException {
        File file = new File(activity.getCacheDir(), "kw9665_share.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            tempBt.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            IOUtil.closeQuietly(out);
        }
        return FileProvider7.getUriForFile(activity, file);
    }
}

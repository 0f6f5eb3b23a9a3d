/*
 * Screen that reads sharePlatform, shareText and shareUrl from the launching intent and starts the
 * matching ShareUtil share at once. Only platform 0 keeps the screen open and waits for
 * onActivityResult, which forwards the result and finishes. Every other value calls onBackPressed
 * straight away, which finishes and calls notifyShareUnknown on KWSdk.
 */
package app.account;

import android.content.Intent;

import com.daltabex.plugin.KWSdk;
import com.garneria.util.share.ShareUtil;

import app.sdk.ResourceUtil;

/**
 * What：分享处理页
 */
public class ShareHandler extends BaseKwFragment {

    public ShareUtil shareUtil;

    @Override
    public void applyStatusBar() {
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_noneuishare");
    }

    @Override
    public void initView() {
        // A missing sharePlatform defaults to 0. Values outside 0 to 4 start no share but still
        // close through onBackPressed.
        int sharePlatform = getIntent().getIntExtra("sharePlatform", 0);
        String shareText = getIntent().getStringExtra("shareText");
        String shareUrl = getIntent().getStringExtra("shareUrl");
        shareUtil = ShareUtil.create(that, shareText, shareUrl);

        switch (sharePlatform){
            case 0:
                shareUtil.shareToFb();
                break;
            case 2:
                shareUtil.shareToMessenger();
                break;
            case 1:
                shareUtil.shareToTwitter();
                break;
            case 3:
                shareUtil.shareToWhatsapp();
                break;
            case 4:
                shareUtil.shareToLine();
                break;
        }

        if (sharePlatform != 0){
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to ShareUtil first, and then the screen finishes without calling
        // notifyShareUnknown.
        shareUtil.onActivityResult(requestCode, resultCode, data);
        that.finish();
    }

    @Override
    public void onBackPressed() {
        that.finish();
        KWSdk.getInstance().notifyShareUnknown();
    }

    @Override
    public void onDestroy() {
        // ShareUtil is cleaned up before the base class runs its own teardown.
        shareUtil.onDestroy();
        super.onDestroy();
    }

}

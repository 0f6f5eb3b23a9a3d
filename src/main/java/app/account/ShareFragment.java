/*
 * Shows a share sheet for text and a link passed in the intent and sends them through ShareUtil to
 * one of four targets. Each target button starts the share, closes the screen at once and calls
 * notifyShareUnknown on KWSdk, so no success or failure is reported. Close and cancel only finish;
 * back is ignored.
 */
package app.account;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.ResourceUtil;

import com.daltabex.plugin.KWSdk;
import com.garneria.util.share.ShareUtil;

public class ShareFragment extends BaseKwFragment implements View.OnClickListener {
    public ShareUtil shareUtil;
    public View closeView;
    public TextView cancelView;
    public ImageView messengerButton;
    public ImageView whatsappButton;
    public ImageView lineButton;
    public ImageView systemShareButton;
    @Override
    public void applyStatusBar() {
        // The width is the screen's shorter side, so on a 1080x2340 screen, portrait or landscape,
        // the window is 1080 wide, centred and full height.
        Point point = new Point();
        that.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = that.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Math.min(point.x, point.y);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_invite");
    }

    @Override
    public void initView() {
        // Both extras go straight to ShareUtil; this screen does not check them.
        String shareText = getIntent().getStringExtra("shareText");
        String shareUrl = getIntent().getStringExtra("shareUrl");
        shareUtil = ShareUtil.create(that, shareText, shareUrl);

        closeView = findViewById(ResourceUtil.getViewId(that,"v_share_close"));
        messengerButton = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_messenger"));
        whatsappButton = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_whatsapp"));
        lineButton = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_line"));
        systemShareButton = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_li"));
        cancelView = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_share_cancel"));
        closeView.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        systemShareButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Back is ignored; only close or cancel dismiss the sheet without sharing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results so ShareUtil can finish share flows it started.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelView || view == closeView) {
            that.finish();
        } else if (view == messengerButton) {
            // The screen closes right after the share starts, and KWSdk gets notifyShareUnknown
            // without waiting for the target app; the other three targets follow the same order.
            shareUtil.shareToMessenger();
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        } else if (view == whatsappButton) {
            shareUtil.shareToWhatsapp();
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        } else if (view == lineButton) {
            shareUtil.shareToLine();
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        } else if (view == systemShareButton) {
            shareUtil.systemShare();
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        }
    }

    @Override
    public void onDestroy() {
        // Releases ShareUtil before the base teardown runs.
        shareUtil.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shows a share panel for the text and link passed in the shareText and shareUrl intent extras.
 * Both are handed to one ShareUtil created in initView, which every later callback uses.
 * applyStatusBar sizes the window instead of styling the status bar. Facebook sharing keeps the
 * panel open and relies on onActivityResult being forwarded to ShareUtil. Twitter and system
 * sharing finish the panel at once and report an unknown outcome through notifyShareUnknown.
 */
package app.account;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.ResourceUtil;
import com.daltabex.plugin.KWSdk;
import com.garneria.util.share.ShareUtil;

/**
 * Share panel
 */
public class ShareActivity extends BaseKwFragment implements View.OnClickListener {

    public View closeView;
    public ImageView fbView;
    public ImageView twView;
    public ImageView systemShareView;
    public TextView cancelView;

    public ShareUtil shareUtil;


    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that,"kw9665_lay_share");
    }

    @Override
    public void applyStatusBar() {
        // The width is the shorter screen side, centered at full height. Example: a 1920 by 1080
        // size gives a width of 1080, so in landscape the panel is as wide as the screen is tall.
        Point point = new Point();
        that.getWindowManager().getDefaultDisplay().getSize(point);

        Window window = that.getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.width = Math.min(point.x, point.y);
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.gravity = Gravity.CENTER;
        window.setAttributes(mParams);
    }

    @Override
    public void initView() {

        String text = getIntent().getStringExtra("shareText");
        String url = getIntent().getStringExtra("shareUrl");

        shareUtil = ShareUtil.create(that, text, url);
        closeView = findViewById(ResourceUtil.getViewId(that,"v_share_close"));
        fbView = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_fb"));
        twView = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_tw"));
        systemShareView = (ImageView) findViewById(ResourceUtil.getViewId(that,"iv_share_li"));
        cancelView = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_share_cancel"));

        closeView.setOnClickListener(this);
        fbView.setOnClickListener(this);
        twView.setOnClickListener(this);
        systemShareView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * The back key is swallowed, so the panel closes only through close, cancel or a share choice.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to shareUtil whatever the request code. The Facebook branch
        // leaves this panel open, so it is still there to receive it.
        shareUtil.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView || v == closeView) {
            that.finish();
        } else if (v == fbView) {
            // Unlike the other two choices, this does not finish the panel or notify. The outcome
            // is left to shareUtil.
            shareUtil.shareToFb();
        } else if (v == twView) {
            shareUtil.shareToTwitter();
            // The outcome is reported as unknown right after launching, without waiting for
            // anything to return from the share.
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        } else if (v == systemShareView) {
            shareUtil.systemShare();
            that.finish();
            KWSdk.getInstance().notifyShareUnknown();
        }
    }

    @Override
    public void onDestroy() {
        // shareUtil is released before the base teardown runs.
        shareUtil.onDestroy();
        super.onDestroy();
    }
}

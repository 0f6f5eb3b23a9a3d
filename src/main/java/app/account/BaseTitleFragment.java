/*
 * Base for screens with a top title bar. It forces portrait only when the host is not already
 * portrait and drops the dialog-width step. initTitleBar wires a back icon, which goes through the
 * overridable onBackPressed, and a back-to-game label, which finishes the whole host activity.
 */
package app.account;

import app.sdk.ResourceUtil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 顶部具有标题栏的视图
 */
public abstract class BaseTitleFragment extends BaseKwFragment {

    /**
     * Left empty on purpose, so title-bar screens keep the window size they have instead of being
     * sized as a dialog.
     */
    @Override
    public void applyStatusBar() {
    }

    @Override
    public void applyPortrait() {
        try {
            // The orientation is only requested when it differs from portrait, so a host already
            // in portrait gets no repeat request.
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != that.getRequestedOrientation()) {
                that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏
            }
        } catch (Exception e) {
           // Any failure here is logged and swallowed, so view setup still goes on to
           // applyStatusBar.
           Log.w("setRequestedOrientation","setRequestedOrientation："+e);
        }
    }

    public static Activity getHostActivity(BaseTitleFragment fgmt) {
        return fgmt.that;
    }

    /**
     * Expects the current layout to hold the back icon, the title and the back-to-game views. A
     * null or empty title keeps whatever text the layout already gives the title view.
     */
    public void initTitleBar(String title) {
        ImageView iv_back = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_htwbbg_back"));
        TextView tv_title = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_htwbbg_title"));
        TextView tv_back_game = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_htwbbg_bgame"));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_back_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This finishes the host activity outright. It does not go through onBackPressed,
                // so a subclass's back handling is skipped.
                getHostActivity(BaseTitleFragment.this).finish();
            }
        });
    }
}

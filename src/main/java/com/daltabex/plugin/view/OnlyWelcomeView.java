/*
 * A rounded white horizontal bar that greets a logged-in user. The constructor styles it, and show
 * attaches it to the activity's decor view on the UI thread, then removes it again after
 * SHOW_TIME. WelcomeBarUtil fills in the bar's content before it is attached.
 */
package com.daltabex.plugin.view;

import app.ui.util.WelcomeBarUtil;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garneria.common.utils.DisplayUtil;

/**
 * Welcome bar shown at the top of the game screen for a short time after login.
 */
public class OnlyWelcomeView extends LinearLayout {
    /**
     * Milliseconds the bar stays attached: 3000 is 3 seconds.
     */
    private static final long SHOW_TIME = 3000;

    public OnlyWelcomeView(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 10dp value sets both the padding and the corner radius. At density 2 it is 20px,
        // giving 40px side padding, 20px top and bottom padding, and 20px corners.
        int padding = DisplayUtil.dip2px(activity, 10);
        setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(padding);
        setBackground(bg);
    }

    /**
     * Adds the bar with "welcome + userName" over the activity's content and removes it after
     * SHOW_TIME.
     */
    public void show(final Activity activity, final String userName) {
        // View changes must happen on the UI thread, so the whole add-and-remove runs there
        // whichever thread calls show.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WelcomeBarUtil.addWelcomeView(activity, OnlyWelcomeView.this, userName);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                params.topMargin = DisplayUtil.dip2px(activity, 20);
                final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(OnlyWelcomeView.this, params);
                decor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(OnlyWelcomeView.this);
                    }
                }, SHOW_TIME);
            }
        });
    }
}

/*
 * One item of the float bar: a vertical stack of an icon with a small red dot laid over its
 * top-right corner, above a short white label. initView builds the views once, and bind fills
 * icon, dot visibility and title, so it can be called again to refresh an item.
 */
package com.daltabex.plugin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneria.common.utils.DisplayUtil;

public class H5FloatItemLineaLayout extends LinearLayout {
    public ImageView icon;
    public View redDot;
    public TextView label;

    public H5FloatItemLineaLayout(Context context) {
        this(context, null);
    }

    public H5FloatItemLineaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5FloatItemLineaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        int d3 = DisplayUtil.dip2px(context, 3);
        int d4 = DisplayUtil.dip2px(context, 4);
        int d5 = DisplayUtil.dip2px(context, 5);
        // p is 8dp, used both as the item's padding and as the red dot's diameter; the icon side w
        // is 5 × 4dp = 20dp.
        int p = 2 * d4;

        setOrientation(LinearLayout.VERTICAL);
        setPadding(p, p, p, p);
        setGravity(Gravity.CENTER);

        FrameLayout frameLayout = new FrameLayout(context);
        int w = 5 * d4;

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(w, w);
        // The 3dp top and right margins push the icon down and left inside the frame, so the dot
        // at the frame's top-right overlaps the icon's corner; at density 2 the icon is 40 px, the
        // frame wraps to 46 px square and the 16 px dot sits on that corner.
        layoutParam.setMargins(0, d3, d3, 0);
        icon.setLayoutParams(layoutParam);
        frameLayout.addView(icon);

        redDot = new View(context);
        GradientDrawable redDotBackground = new GradientDrawable();
        redDotBackground.setColor(Color.RED);
        redDotBackground.setShape(GradientDrawable.OVAL);
        redDotBackground.setCornerRadius(d5);
        redDot.setBackgroundDrawable(redDotBackground);

        FrameLayout.LayoutParams redDotParams = new FrameLayout.LayoutParams(p, p);
        redDotParams.gravity = Gravity.TOP | Gravity.RIGHT;
        redDot.setLayoutParams(redDotParams);
        frameLayout.addView(redDot);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        addView(frameLayout);


        label = new TextView(context);
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 3dp gap separates the label from the icon frame.
        layoutParams.setMargins(0, d3, 0, 0);
        label.setLayoutParams(layoutParams);
        addView(label);
    }

    /**
     * redDotVisibility must be a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void bind(Drawable ic, int redDotVisibility, String title) {
        icon.setImageDrawable(ic);
        // The visibility applies to the dot only; the icon and label stay shown.
        redDot.setVisibility(redDotVisibility);
        label.setText(title);
    }

    public interface ItemClickListener {
        /**
         * position is the item's index in its parent bar.
         */
        void onItemClick(int position);
    }
}

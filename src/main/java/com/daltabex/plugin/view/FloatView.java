/*
 * A round floating button: a FrameLayout holding a circular ImageView and a small red badge
 * TextView laid over a top corner. All sizes derive from a 2dp unit; the badge starts invisible
 * and can be shown, hidden or moved between the left and right corners.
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
import android.widget.TextView;

import com.garneria.common.utils.DisplayUtil;

public class FloatView extends FrameLayout {
    public ImageView image;
    public TextView redPoint;
    public int margin;


    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {

        int padding = DisplayUtil.dip2px(context, 2);
        // The image is 24 units of 2dp, 48dp; at density 2 the unit is 4 px and the image is 96 px
        // wide with a 48 px radius.
        int w = 24 * padding;
        image = new ImageView(context);
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The oval background carries a half-transparent white ring one unit thick, and the
        // image's padding of the same size keeps the picture inside it.
        setRoundBackground(w / 2, padding, image);
        LayoutParams imageParams = new LayoutParams(w, w);
        image.setLayoutParams(imageParams);
        addView(image);

        redPoint = new TextView(context);
        redPoint.setTextSize(8);
        redPoint.setTextColor(Color.WHITE);
        redPoint.setGravity(Gravity.CENTER);
        GradientDrawable bgRedPoint = new GradientDrawable();
        bgRedPoint.setShape(GradientDrawable.OVAL);
        bgRedPoint.setUseLevel(false);
        bgRedPoint.setColor(0xFFFF0000);
        bgRedPoint.mutate().setAlpha(255);
        int badgeRadius = padding * 3;
        // Badge diameter is 6 units, 12dp; setSize gives the background that intrinsic size, so
        // the wrap-content badge is at least that big even with no text.
        bgRedPoint.setSize(2 * badgeRadius, 2 * badgeRadius);
        redPoint.setBackgroundDrawable(bgRedPoint);
        // INVISIBLE rather than GONE keeps the badge in the layout, so showing it moves nothing.
        redPoint.setVisibility(INVISIBLE);
        LayoutParams redPointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        redPointParams.gravity = Gravity.LEFT;
        margin  = padding* 2;
        redPointParams.setMargins(margin, margin, 0, 0);
        redPoint.setLayoutParams(redPointParams);
        addView(redPoint);

    }

    public void setFloatImage(Drawable image) {
        this.image.setImageDrawable(image);
    }

    public void setRedPointVisible(boolean visible) {
        this.redPoint.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public final void setRoundBackground(int radius, int strokeWidth, View view) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setStroke(strokeWidth, Color.parseColor("#80ffffff"));
        background.setShape(GradientDrawable.OVAL);
        background.setUseLevel(false);
        view.setBackgroundDrawable(background);
    }

    public void setRedPointPosition(boolean isLeft) {
        LayoutParams layoutParams = (LayoutParams) redPoint.getLayoutParams();
        if(isLeft){
            layoutParams.gravity = Gravity.LEFT;
            // Margins are mirrored with the gravity so the badge keeps the same 4dp inset on
            // either side; setLayoutParams then requests a new layout.
            layoutParams.setMargins(margin, margin, 0, 0);
        } else {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(0, margin, margin, 0);
        }
        redPoint.setLayoutParams(layoutParams);
    }
}

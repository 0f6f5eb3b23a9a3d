/*
 * A horizontal bar of three item views built from named string and drawable resources, each with
 * its red dot hidden. Each item is tagged with its index 0, 1 or 2 and uses this bar as its click
 * listener, so onClick turns a tap into that index for the listener set by setItemClickListener.
 */
package com.daltabex.plugin.view;

import app.sdk.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garneria.bgsdk.plugin.PResourcesHelper;
import com.garneria.common.utils.DisplayUtil;

public class H5FloatHorLineaLayout extends LinearLayout implements View.OnClickListener {

    public H5FloatItemLineaLayout.ItemClickListener itemClickListener;


    public H5FloatHorLineaLayout(Context context) {
        this(context, null);
    }

    public H5FloatHorLineaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5FloatHorLineaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        setOrientation(LinearLayout.HORIZONTAL);
        // These are raw pixels, not dp, unlike the corner radius below.
        setPadding(10, 0, 10, 0);
        int dip3 = DisplayUtil.dip2px(context, 3);

        GradientDrawable background = new GradientDrawable();
        // The first two hex digits are alpha, so the light blue fill is about half transparent.
        background.setColor(Color.parseColor("#808AC9FF"));
        background.setCornerRadius(dip3);
        setBackgroundDrawable(background);

        // titles and icons must stay the same length and order. The loop assumes exactly three of
        // each.
        String[] titles = {ResourceUtil.getStringByName(context, "k9str_center_account"),
                ResourceUtil.getStringByName(context, "k9str_center_fans"),
                ResourceUtil.getStringByName(context, "k9str_center_customer")};
        Drawable[] icons = {PResourcesHelper.getPluginDrawable(context, ResourceUtil.getDrawableId(activity, "k9h5_img_user_center")),
                PResourcesHelper.getPluginDrawable(context, ResourceUtil.getDrawableId(activity, "k9h5_img_fans_page")),
                PResourcesHelper.getPluginDrawable(context, ResourceUtil.getDrawableId(activity, "k9h5_img_messenger"))};
        // Items are added left to right, so index 0 is the leftmost.
        for (int i = 0; i < 3; i++) {
            H5FloatItemLineaLayout layout = new H5FloatItemLineaLayout(context);
            layout.bind(icons[i], View.INVISIBLE, titles[i]);
            // The tag is an Integer, which onClick unboxes back to the index.
            layout.setTag(i);
            layout.setOnClickListener(this);
            addView(layout);
        }
    }


    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        // With no listener set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos);
        }
    }

    public void setItemClickListener(H5FloatItemLineaLayout.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Builds a two-button prompt dialog entirely in code. AlertView stacks a title, a content text and
 * a button row, separated by thin divider lines, and the nested Builder places it inside an
 * AlertDialog. The dialog is already visible once the Builder is constructed, so each setter
 * changes a dialog that is on screen. Button clicks run the caller's listener first, and the
 * dialog then closes unless autoDismiss was turned off. Passing empty text for one button hides it
 * and lets the other button take the full row.
 */
package com.garneria.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneria.common.utils.DisplayUtil;

public class AlertView extends LinearLayout {
    /**
     * Each Builder owns one dialog. Both dismiss paths clear alertDialog after closing it, so
     * later dismiss calls do nothing.
     */
    public static class Builder {
        private AlertView alertView;
        private AlertDialog alertDialog;
        private boolean autoDismiss = true;
        private View.OnClickListener rightListener;
        private View.OnClickListener leftListener;

        public Builder(Context context) {
            // The width is in dp and is converted to pixels in the other constructor.
            this(context, 280); //dp
        }

        public Builder(Context context, float dialogWidth) {
            alertView = new AlertView(context);
            // Shown immediately and made non-cancelable, so back presses and outside taps do not
            // close it. Its window content is then replaced with alertView.
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).show();
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setContentView(alertView);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Width is fixed from the dp value, height wraps the content, and the window is
                // centered.
                layoutParams.width = DisplayUtil.dip2px(context, dialogWidth);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
        }

        //自动消失
        public Builder setCancelable(boolean autoDismiss) {
            // Despite the method name, this sets autoDismiss, not the dialog's cancelable flag.
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setContent(String content) {
            alertView.setContent(content);
            return this;
        }

        public Builder setLeftOnclickListener(String text, View.OnClickListener listener) {
            this.leftListener = listener;
            // The wrapper reads leftListener at click time, so a later call swaps the listener that
            // runs.
            alertView.setLeftOnclickListener(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(leftListener, v);
                }
            });
            return this;
        }

        public Builder setRightOnclickListener(String text, View.OnClickListener listener) {
            this.rightListener = listener;
            // The wrapper reads rightListener at click time, in the same way as the left button.
            alertView.setRightOnclickListener(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(rightListener, v);
                }
            });
            return this;
        }

        public Builder setTitle(String title) {
            alertView.setTitle(title);
            return this;
        }

        public void show() {
        }

        public void dismiss() {
            // Closes the dialog whatever autoDismiss is set to.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }

        /**
         * The caller's listener runs before dismissal. The dialog closes only when autoDismiss is
         * set; with it off, the caller must call dismiss().
         */
        private void dismiss(View.OnClickListener listener, View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            if (alertDialog != null && autoDismiss) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }

    /**
     * Colors shared by the title, body text, buttons and divider lines.
     */
    public static final int COLOR_TITLE = Color.parseColor("#333333");
    public static final int COLOR_CONTENT = Color.parseColor("#666666");
    public static final int COLOR_BUTTON = Color.parseColor("#7090fc");
    public static final int COLOR_LINE = Color.parseColor("#dadada");
    private final TextView tv_topCenterTitle;
    private final TextView tv_content;
    private final TextView btLeft;
    private final TextView btRight;

    public AlertView(Context context) {
        super(context);
        // 5 dp in pixels, reused as the corner radius, text padding, extra line spacing and
        // divider margin.
        int intPadding = DisplayUtil.dip2px(context, 5);
        //圆角背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(intPadding);
        setBackgroundDrawable(gradientDrawable);
        setOrientation(VERTICAL);
        //title
        tv_topCenterTitle = new TextView(context);
        tv_topCenterTitle.getPaint().setFakeBoldText(true);
        tv_topCenterTitle.setTextColor(COLOR_TITLE);
        tv_topCenterTitle.setTextSize(20);
        // Default title and body text, kept until setTitle or setContent replaces them.
        tv_topCenterTitle.setText("温馨提示");
        tv_topCenterTitle.setPadding(0, intPadding, 0, intPadding);
        LinearLayout.LayoutParams titlePms = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePms.gravity = Gravity.CENTER_HORIZONTAL;
        tv_topCenterTitle.setLayoutParams(titlePms);
        addView(tv_topCenterTitle);
        //line
        View lineTitle = new View(context);
        lineTitle.setBackgroundColor(COLOR_LINE);
        // Dividers are 1 pixel thick, not 1 dp, so they stay a hairline at any density.
        lineTitle.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(lineTitle);
        //content
        tv_content = new TextView(context);
        tv_content.setTextColor(COLOR_CONTENT);
        tv_content.setTextSize(16);
        // The 80 dp minimum keeps a short message from collapsing the dialog's middle area.
        tv_content.setMinHeight(DisplayUtil.dip2px(context, 80f));
        tv_content.setPadding(intPadding, intPadding, intPadding, intPadding);
        tv_content.setLineSpacing(intPadding, 1.0f);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setText("中间提示内容，可能有点长");
        tv_content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tv_content);
        //line
        View lineContent = new View(context);
        lineContent.setBackgroundColor(COLOR_LINE);
        lineContent.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(lineContent);
        //btnLayout
        int buttonPadding = intPadding * 2;
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        // A weight sum of 2 with weight 1 on each button splits the row evenly. The unweighted
        // 1-pixel divider takes its width first, and the buttons share what remains.
        buttonLayout.setWeightSum(2f);
        buttonLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btLeft = new TextView(context);
        btLeft.setGravity(Gravity.CENTER);
        btLeft.setPadding(0, buttonPadding, 0, buttonPadding);
        btLeft.setTextColor(COLOR_BUTTON);
        btLeft.setTextSize(16);
        btLeft.setText("取消");
        LinearLayout.LayoutParams btLeftPms = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        btLeftPms.weight = 1f;
        btLeft.setLayoutParams(btLeftPms);
        buttonLayout.addView(btLeft);
        //line
        View view = new View(context);
        view.setBackgroundColor(COLOR_LINE);
        LinearLayout.LayoutParams linePms = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        // Insets the vertical divider by 5 dp at top and bottom so it does not reach the row
        // edges.
        linePms.setMargins(0, intPadding, 0, intPadding);
        view.setLayoutParams(linePms);
        buttonLayout.addView(view);
        btRight = new TextView(context);
        btRight.setGravity(Gravity.CENTER);
        btRight.setPadding(0, buttonPadding, 0, buttonPadding);
        btRight.setTextColor(COLOR_BUTTON);
        btRight.setTextSize(14);
        btRight.setText("确定");
        LinearLayout.LayoutParams pmsRight = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        pmsRight.weight = 1f;
        btRight.setLayoutParams(pmsRight);
        buttonLayout.addView(btRight);
        addView(buttonLayout);
    }


    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setLeftOnclickListener(String text, OnClickListener listener) {
        // Null or empty text hides the left button, attaches no listener and sets the right button
        // to weight 2, which is the full row. A later call with text sets the text and listener
        // but leaves the button hidden and the weights unchanged. With empty text on both sides,
        // both buttons are hidden and only the divider remains.
        if (!TextUtils.isEmpty(text)) {
            btLeft.setText(text);
            btLeft.setOnClickListener(listener);
        } else {
            btLeft.setVisibility(GONE);
            LinearLayout.LayoutParams pmsRight = (LayoutParams) btRight.getLayoutParams();
            pmsRight.weight = 2;
            btRight.setLayoutParams(pmsRight);
        }
    }

    public void setRightOnclickListener(String text, OnClickListener listener) {
        // Mirrors the left case: empty text hides the right button and widens the left one to
        // weight 2.
        if (!TextUtils.isEmpty(text)) {
            btRight.setText(text);
            btRight.setOnClickListener(listener);
        } else {
            btRight.setVisibility(GONE);
            LinearLayout.LayoutParams btLeftPms = (LayoutParams) btLeft.getLayoutParams();
            btLeftPms.weight = 2;
            btLeft.setLayoutParams(btLeftPms);
        }
    }


    public void setTitle(String text) {
        tv_topCenterTitle.setText(text);
    }
}

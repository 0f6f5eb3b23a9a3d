/*
 * Appends a welcome bar to the given layout: an ImageView with no image, then a single-line black
 * text view showing the welcome prefix and the given text. Every call adds two more views, so
 * calling it again stacks another bar.
 */
package app.ui.util;

import app.sdk.ResourceUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示欢迎语的小工具类
 */

public class WelcomeBarUtil {


    public static void addWelcomeView(Context context, LinearLayout rootLayout, String info) {
        // No image is set here, so the view takes no visible space unless something else gives it
        // a drawable.
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(iv);

        TextView tv_welcome = new TextView(context);
        tv_welcome.setSingleLine();
        // With null or empty info the text view is still added but left blank, without even the
        // prefix.
        if (!TextUtils.isEmpty(info)) {
            tv_welcome.setText(ResourceUtil.getStringByName(context, "k9str_welcome") + info);
        }
        // The float overload of setTextSize uses scaled pixels, so 16 follows the user's font-size
        // setting.
        tv_welcome.setTextSize(16.0f);
        tv_welcome.setTextColor(Color.BLACK);

        tv_welcome.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(tv_welcome);

    }


}

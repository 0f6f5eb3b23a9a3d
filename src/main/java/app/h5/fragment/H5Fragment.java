/*
 * Base for fragments that holds shared setup. Every resume reapplies the screen-size adjustment to
 * the host activity before the normal resume. setTitleBar wires up the title text and the back and
 * close buttons, found by resource name.
 */
package app.h5.fragment;

import app.sdk.ResourceUtil;
import app.sdk.ScreenUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneria.bgsdk.plugin.KWSdkFragment;

//用于对kwbase进行一层封装，一些通用的东西在这写
public abstract class H5Fragment extends KWSdkFragment {

    public static Activity getHostActivity(H5Fragment fragment) {
        // Returns the fragment's that field, which the methods here use as the host activity.
        return fragment.that;
    }

    @Override
    public void onResume() {
        applyStatusBar();
        super.onResume();
    }

    public void setTitleBar(String title, boolean backButton) {
        ImageView back = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_kwh5_main_back"));
        TextView text = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_kwh5_main_title"));
        // An empty or null title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            text.setText(title);
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                H5Fragment.this.onBackPressed();
            }
        });
        // Close finishes the whole host activity, while back goes through the fragment's own
        // onBackPressed.
        findViewById(ResourceUtil.getViewId(that, "iv_kwh5_main_close")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getHostActivity(H5Fragment.this).finish();
            }
        });
        // The back listener is attached whether or not backButton is set; the flag only makes the
        // button visible and never hides it.
        if (backButton) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    H5Fragment.this.onBackPressed();
                }
            });
        }
    }

    public void applyStatusBar() {
        ScreenUtil.applySquareSize(that);
    }
}

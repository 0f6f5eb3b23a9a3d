/*
 * Shows a full-width bar pinned to the bottom of the screen while the floating button is being
 * dragged, and tells the drag code whether the button has reached it. The constructor builds a
 * single TextView and puts it in an untitled, undimmed, non-focusable panel window. isOverlapping
 * measures the bar's top edge on first use and sets the TextView's enabled state, which the
 * background from createButtonBackground shows as a red or a black gradient.
 */
package app.floatwindow;

import app.sdk.ResourceUtil;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneria.common.dialog.BaseDialog;
import com.garneria.common.utils.DisplayUtil;

public class DestroyFloatDialog extends BaseDialog {

    public TextView textView;
    /**
     * Screen Y of the bar's top edge; -1 means not yet measured. It is measured once and then
     * reused for every later check.
     */
    public int targetY = -1;

    public DestroyFloatDialog(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        Window floatWindow = getWindow();

        textView = new TextView(activity);
        int pad = DisplayUtil.dip2px(activity, 10);
        textView.setBackgroundDrawable(createButtonBackground());
        textView.setTextColor(Color.WHITE);
        textView.setText(ResourceUtil.getStringByName(activity, "k9str_destroy_float"));
        textView.setTextSize(16);
        textView.setPadding(0, pad, 0, pad);
        textView.setGravity(Gravity.CENTER);

        //setup
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after the requestWindowFeature call above, because Android throws if
        // a window feature is requested once content exists.
        floatWindow.setContentView(textView);
        floatWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        floatWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = floatWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable, so key and input focus stay with the window beneath while the bar is up.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.dimAmount = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        floatWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public boolean isOverlapping(View floatView) {
        if (-1 == targetY) {
            // Before layout the height is 0 and the screen location means nothing, so this reports
            // no overlap and leaves targetY at -1 so the next call tries again.
            if (textView.getHeight() == 0) {
                return false;
            }
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            targetY = location[1];
        }
        int[] location = new int[2];
        floatView.getLocationOnScreen(location);
        // Overlap means the button's bottom edge is below the bar's top edge. For example, a
        // button at y=1700 with height 120 against targetY=1800 gives 1820 > 1800, so it overlaps
        // and the bar turns red.
        if (location[1] + floatView.getHeight() > targetY) {
            textView.setEnabled(true);
            return true;
        } else {
            textView.setEnabled(false);
            return false;
        }
    }

    /**
     * Each background is a left-to-right gradient that is transparent at both ends with a solid
     * colour in the middle. The enabled entry is added first because StateListDrawable uses the
     * first matching entry, and the empty state set matches everything; in the other order the
     * black fallback would always win.
     */
    public final StateListDrawable createButtonBackground() {
        int[] enabledColors = new int[]{0,Color.RED,0,};
        GradientDrawable enabledBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, enabledColors);

        int[] defaultColors = new int[]{0,Color.BLACK,0,};
        GradientDrawable defaultBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, defaultColors);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},enabledBackground);
        stateListDrawable.addState(new int[0], defaultBackground);
        return stateListDrawable;
    }
}

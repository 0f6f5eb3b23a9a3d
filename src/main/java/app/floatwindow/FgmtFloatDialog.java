/*
 * Floating-button variant that shows the shared head icon and, on a tap, starts a fragment page in
 * the SDK's current activity.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.utils.AvoidMultipleClickUtil;

public class FgmtFloatDialog extends FloatDialogBase {

    public FgmtFloatDialog(Activity activity) {
        super(activity);
    }

    @Override
    public Drawable getFloatIcon() {
        return getHeadDrawable();
    }

    @Override
    public void onFloatClick() {
        // Rapid repeat taps are dropped so the page is not opened twice.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        FgmtFactory.start(KWSdk.getInstance().getActivity(), 676);
    }
}

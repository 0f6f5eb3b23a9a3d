/*
 * Computes dialog and panel sizes from the current activity's orientation and display size, keeps
 * them in the shared static screenInfo, and persists them through ConfigStore so a later process
 * can reload them. The static initializer loads any saved copy, calculateScreenInfo recomputes and
 * saves it, and applyDialogWidth and applySquareSize then size an activity's window from it. Both
 * apply methods dereference screenInfo, so a saved copy or an earlier calculateScreenInfo call is
 * needed before they run.
 */
package app.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garneria.common.utils.CLU;
import com.garneria.common.utils.DisplayUtil;
import com.garneria.common.utils.ToastUtil;

import app.model.ScreenInfo;

public class ScreenUtil {
    public static final String TAG = ScreenUtil.class.getSimpleName();
    public static ScreenInfo screenInfo;

    static {
        // Runs once, when the class is first used, so screenInfo holds the saved values before any
        // caller reads it.
        reloadScreenInfo();
    }

    public static void reloadScreenInfo() {
        // Loads only when nothing is held yet, so values set by calculateScreenInfo are not
        // replaced by the stored copy; loadObject may still leave it null.
        if (screenInfo == null) {
            screenInfo = ConfigStore.loadObject("judgeScreenInfo", ScreenInfo.class);
            CLU.w(TAG, "ScreenUtil:reload:" + screenInfo);
        }
    }

    public static void applyDialogWidth(final Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width comes from smallCommonWidth, while height wraps the content and the window is
        // centered.
        lp.width = screenInfo.smallCommonWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public static void resetWindow(final Activity activity) {
    }

    public static void calculateScreenInfo(final Activity activity) {
        // Reuses the existing object, so its fields are updated in place.
        if (screenInfo == null) {
            screenInfo = new ScreenInfo();
        }
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0);
            if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == info.screenOrientation) {
                ToastUtil.showToast(activity.getClass().getSimpleName() + "未配置方向！！！");
            }
            // 配置为0 或者6 为横屏
            screenInfo.isLandscape =
                    info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == info.screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            CLU.e(TAG, "获取方向异常：" + e);
        }
        // If the activity lookup above threw, isLandscape keeps its earlier value and the
        // orientation follows it.
        screenInfo.realOrientation =
                screenInfo.isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


        CLU.i(TAG, "横屏：" + screenInfo.isLandscape + " 方向：" + screenInfo.realOrientation);


        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        CLU.i(TAG, "屏幕宽：" + outSize.x + "  高：" + outSize.y);
        // w is the shorter display side, so the width check below works in either orientation.
        int w = outSize.x > outSize.y ? outSize.y : outSize.x;
        // margin is 10dp in pixels, and every size is a multiple of it; at density 3, margin 30
        // gives commonWidth 1020 and smallCommonWidth 900.
        int margin = DisplayUtil.dip2px(activity, 10.0F);
        CLU.i(TAG, "dp10：" + margin);
        screenInfo.commonWidth = margin * 34;
        screenInfo.smallCommonWidth = margin * 30;

        // Landscape uses a 51 by 30 margin box, portrait a 32 by 46 margin box.
        if (screenInfo.isLandscape) {
            screenInfo.centerWidth = margin * 51;
            screenInfo.centerHeight = screenInfo.smallCommonWidth;
        } else {
            screenInfo.centerWidth = margin * 32;
            screenInfo.centerHeight = margin * 46;
        }


        // Example: w 720 with margin 30 is below 1020, so commonWidth becomes 660 and
        // smallCommonWidth 600, leaving one margin on each side.
        if (w < screenInfo.commonWidth) {
            screenInfo.commonWidth = w - margin * 2;
            screenInfo.smallCommonWidth = screenInfo.commonWidth - margin * 2;
        }


        // The center box is clamped against each full display side separately, again leaving one
        // margin on each side.
        if (screenInfo.centerWidth > outSize.x) {
            screenInfo.centerWidth = outSize.x - margin * 2;
        }
        if (screenInfo.centerHeight > outSize.y) {
            screenInfo.centerHeight = outSize.y - margin * 2;
        }
        CLU.i(TAG, "计算的：" + screenInfo);
        ConfigStore.saveScreenInfo("judgeScreenInfo", screenInfo);
    }

    public static void applySquareSize(final Activity activity) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Square window: both sides take commonWidth.
        lp.height = lp.width = screenInfo.commonWidth;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

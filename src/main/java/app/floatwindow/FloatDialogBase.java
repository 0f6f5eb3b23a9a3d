/*
 * Abstract base for a draggable floating button shown as a small non-focusable dialog window over
 * the host activity. Subclasses supply the icon and the tap action. This class handles layout,
 * dragging, docking to an edge, half-hiding after idle time, saving the position in
 * SharedPreferences, and the drag-to-close bar. On first layout it measures the window's offset on
 * screen, restores the saved position and tucks half the button past the edge. The touch listener
 * then moves the window while dragging and shows a DestroyFloatDialog once the finger travels more
 * than 20 px. On release it snaps the button to the nearer edge, schedules the hide, and asks
 * KWSdk to dismiss its dialog if the button was dropped on the bar.
 */
package app.floatwindow;

import app.sdk.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.view.FloatView;
import com.garneria.bgsdk.plugin.PResourcesHelper;
import com.garneria.common.dialog.BaseDialog;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.DisplayUtil;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 以这个为自定义浮窗的基类
 */
public abstract class FloatDialogBase extends BaseDialog {

    /**
     * The window's own attributes object. It is edited in place and pushed back with setAttributes
     * after every change to x or y.
     */
    public WindowManager.LayoutParams layoutParams;

    // 记录屏幕宽度
    public int screenWidth;
    public Window floatWindow;

    public FloatView floatView;
    /**
     * Distance between the view's screen position and its position in the window, set once on
     * first layout. Subtracting it turns a screen coordinate into a layoutParams coordinate.
     */
    public int windowOffsetX;
    public int windowOffsetY;
    /**
     * True from each touch down until the destroy bar is shown, so one drag creates at most one
     * bar.
     */
    public boolean destroyBarPending;
    /**
     * Half the button's width: how far its content scrolls past the docked edge when hidden.
     */
    public int hiddenOffset;
    /**
     * Touch point inside the view at ACTION_DOWN, kept so the same spot of the button stays under
     * the finger while dragging.
     */
    public float touchX;
    public float touchY;
    /**
     * Raw screen position at ACTION_DOWN; the 20 px drag threshold is measured from here.
     */
    public float downX;
    public float downY;
    /**
     * Latest raw screen position; ACTION_UP uses its X to choose the edge to dock to.
     */
    public float rawX;
    public float rawY;
    // 标记用户当前浮窗是否靠左侧
    public boolean isDockedLeft;
    /**
     * Main-thread handler for the delayed hide; FacebookFloatDialog also posts its menu auto-close
     * here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DestroyFloatDialog destroyDialog;
    public Runnable hideRunnable;
    /**
     * Time of ACTION_DOWN, used to tell a short press from a long one.
     */
    public long downTime;

    // 接触到屏幕的监听事件，大多数效果都在这里实现
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    cancelHide();
                    // Full opacity and zero scroll show the whole button while it is being
                    // touched.
                    floatView.setAlpha(1);
                    floatView.setRedPointVisible(false);
                    floatView.scrollTo(0, 0);
                    touchX = event.getX();
                    touchY = event.getY();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    destroyBarPending = true;
                    break;
                case MotionEvent.ACTION_UP:
                    destroyBarPending = true;
                    // Snaps to the nearer side. With screenWidth 1080, a release at rawX 540 docks
                    // left and one at 541 docks right, giving x = 0 or x = 1080.
                    isDockedLeft = rawX <= screenWidth / 2;
                    layoutParams.x = isDockedLeft ? 0 : screenWidth;
                    floatWindow.setAttributes(layoutParams);
                    scheduleHide();
                    // Overlap must be read before the bar is dismissed, because isOverDestroyArea
                    // returns false once the bar is gone.
                    boolean overDestroy = isOverDestroyArea();
                    dismissDestroyDialog();
                    if (overDestroy) {
                        KWSdk.getInstance().dismissDialog();
                        ToastUtil.showLongToast(ResourceUtil.getStringByName(getContext(), "k9str_closefloat"));
                    }

                    // 判断是否点击事件
                    long t = System.currentTimeMillis() - downTime;
                    // Returning true consumes the up event, so a press held longer than 200 ms
                    // never reaches the click listener. Shorter presses fall through to return
                    // false and fire onFloatClick.
                    if (t > 200) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 判断是是否拖动事件
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    // More than 20 px on either axis counts as a drag and brings up the destroy
                    // bar.
                    if (Math.abs(rawX - downX) > 20 || Math.abs(rawY - downY) > 20) {
                        if (destroyBarPending) {
                            destroyDialog = new DestroyFloatDialog(KWSdk.getInstance().getActivity());
                            destroyDialog.show();
                            destroyBarPending = false;
                        }
                    }
                    // 更新浮层位置
                    layoutParams.x = (int) (rawX - touchX - windowOffsetX);
                    layoutParams.y = (int) (rawY - touchY - windowOffsetY);
                    floatWindow.setAttributes(layoutParams);
                    // Called for its side effect: the bar's colour follows the button as it moves
                    // over or off it.
                    isOverDestroyArea();
                    break;
            }
            // Returning false lets the view's own handling run, which is what turns a short press
            // into onFloatClick.
            return false;
        }
    };

    // 需要自定义点击事件，只需要修这个变量的自定义就行,也是用抽象层方式实现
    public abstract void onFloatClick();


    /**
     * Called from the constructor through initWindow, before subclass field initializers have run,
     * so implementations must not rely on their own instance fields.
     */
    public abstract Drawable getFloatIcon();

    public FloatDialogBase(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        initWindow(activity);
    }

    @Override
    public void dismiss() {
        // Stops the pending hide and closes the bar so neither acts on a button that is gone.
        cancelHide();
        dismissDestroyDialog();
        super.dismiss();
    }

    public final void initWindow(Activity activity) {
        floatWindow = getWindow();
        floatView = new FloatView(activity);
        floatView.setFloatImage(getFloatIcon());
        floatView.setAlpha(0.5f);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatClick();
            }
        });
        floatView.setOnTouchListener(touchListener);
        // The listener needs measured sizes, so it is registered now and runs after the first
        // layout pass.
        setupLayoutListener();
        // Must run before setContentView on the next line, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        floatWindow.setContentView(floatView);
        floatWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        floatWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Read only here. If the host's decor view has not been laid out yet, this is 0.
        screenWidth = activity.getWindow().getDecorView().getWidth();

        // 设置 WindowManager 的LayoutParams
        layoutParams = floatWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.dimAmount = 0;
        // Top-left gravity makes layoutParams.x and y offsets from the top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        floatWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Only answers while the bar is showing; as a side effect it also updates the bar's colour.
     */
    public final boolean isOverDestroyArea() {
        if (null != destroyDialog && destroyDialog.isShowing()) {
            return destroyDialog.isOverlapping(floatView);
        }
        return false;
    }

    public final void dismissDestroyDialog() {
        try {
            if (null != destroyDialog) {
                if (destroyDialog.isShowing()) {
                    destroyDialog.dismiss();
                }
            }
            destroyDialog = null;
        } catch (Throwable e) {}
    }

    public final void setupLayoutListener() {
        floatView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the restore runs only after the first layout.
                floatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] screenLocation = new int[2];
                floatView.getLocationOnScreen(screenLocation);
                int[] windowLocation = new int[2];
                floatView.getLocationInWindow(windowLocation);
                // For example, a screen location of (40, 120) and a window location of (0, 0) give
                // offsets 40 and 120.
                windowOffsetX = Math.abs(screenLocation[0] - windowLocation[0]);
                windowOffsetY = Math.abs(screenLocation[1] - windowLocation[1]);

                // Saved values are screen coordinates, so the offset is subtracted again. -1 means
                // nothing is saved, which leaves x at screenWidth and y at 30 dp.
                int[] pos = loadPosition();
                boolean isDockedRight = true;
                layoutParams.x = screenWidth;
                if (-1 != pos[0]) {
                    layoutParams.x = pos[0] - windowOffsetX;
                    // The docking side comes from the restored x; when nothing is saved it stays
                    // right.
                    isDockedRight = layoutParams.x > screenWidth / 2;
                }

                int offset = DisplayUtil.dip2px(AppContext.getContext(), 30);
                layoutParams.y = offset;
                if (-1 != pos[1]) {
                    layoutParams.y = pos[1] - windowOffsetY;
                }
                floatWindow.setAttributes(layoutParams);

                hiddenOffset = floatView.getWidth() / 2;
                floatView.setRedPointPosition(isDockedRight);
                // Scrolls half the icon past the docked edge: a negative x shifts the content
                // right for a right dock, and a positive x shifts it left.
                floatView.scrollTo(isDockedRight ? -hiddenOffset : hiddenOffset, 0);
            }
        });
    }

    public Drawable getHeadDrawable() {
        return PResourcesHelper.getPluginDrawable(getContext(), ResourceUtil.getDrawableId(getContext(), "kw9665_img_head"));
    }

    /**
     * The runnable is created once and reused so cancelHide can remove it by identity.
     */
    public void scheduleHide() {
        if (null == hideRunnable) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    // After 2 s without a touch, the button fades, tucks half its icon past the
                    // docked edge and saves its on-screen position for the next start.
                    floatView.setRedPointPosition(!isDockedLeft);
                    floatView.setAlpha(0.5f);
                    floatView.scrollTo(isDockedLeft ? hiddenOffset : -hiddenOffset, 0);
                    int[] location = new int[2];
                    floatView.getLocationOnScreen(location);
                    savePosition(location);
                }
            };
        }
        handler.postDelayed(hideRunnable, 2000);
    }

    public void cancelHide() {
        if (null != hideRunnable) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    // 把图片材质加载到内存时, 用这个方法可节省空间缩放
    public static Drawable loadScaledImage(Context context, int size){
        InputStream inputstream = null;
        try {
            inputstream = context.getAssets().open("kw9665_img_float_simple.png");
            // 继续解码
            Bitmap bmp = BitmapFactory.decodeStream(inputstream);
            Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, size, size, true);
            return new BitmapDrawable(null, bmp2);

        } catch (Exception e) {
            return null;
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores screen coordinates; loadPosition returns -1 for any key that is absent.
     */
    public final void savePosition(int[] loc) {
        SharedPreferences.Editor editor = SPUtil.getSharedPreferences().edit();
        editor.putInt("k9FloatX", loc[0]);
        editor.putInt("k9FloatY", loc[1]);
        editor.apply();
    }

    public final int[] loadPosition() {
        SharedPreferences settings = SPUtil.getSharedPreferences();
        return new int[]{settings.getInt("k9FloatX", -1), settings.getInt("k9FloatY", -1)};
    }
}

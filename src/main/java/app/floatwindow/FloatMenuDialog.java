/*
 * Popup dialog that shows a horizontal row of menu items next to the floating button. The row is
 * built and measured up front, so showAt can place the window to the left or right of the button
 * and centre it vertically. show and dismiss report to a FloatMenuListener, which the owner uses
 * to run its timers.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltabex.plugin.view.H5FloatHorLineaLayout;
import com.daltabex.plugin.view.H5FloatItemLineaLayout;
import com.garneria.common.dialog.BaseDialog;

public class FloatMenuDialog extends BaseDialog {

	public H5FloatHorLineaLayout contentLayout;
	public FloatMenuListener parentDialog;
	/**
	 * Natural size measured once during initLayout; -1 until then.
	 */
	public int menuWidth = -1;
	public int menuHeight = -1;

	public FloatMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	public FloatMenuDialog(Activity activity) {
		this(activity, android.R.style.Theme_Dialog);
		// Only this constructor runs initLayout; the two-argument one alone leaves contentLayout
		// null.
		initLayout(activity);
	}

	public final void initLayout(Activity activity) {
		Window window = getWindow();

		contentLayout = new H5FloatHorLineaLayout(activity);
		//setup
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setContentView(contentLayout);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		layoutParams.dimAmount = 0;
		window.setAttributes(layoutParams);
		setCancelable(false);
		// A tap outside the menu closes it.
		setCanceledOnTouchOutside(true);
		if (-1 == menuWidth) {
			measureMenu();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key does not close the menu: setCanceledOnTouchOutside(true) has made the dialog
		// cancelable again.
	}

	@Override
	public void dismiss() {
		// The listener is told after the window is gone. Outside taps cancel the dialog, and
		// cancel goes through dismiss, so those taps notify it too.
		super.dismiss();
		if (null != parentDialog) {
			parentDialog.onMenuDismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		if (null != parentDialog) {
			parentDialog.onMenuShow();
		}
	}

	public void showAt(int anchorWidth, int anchorHeight, int globalX, int globalY, boolean toRight) {// 在浮窗左右显示
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// Example: a button at x=900 with width 120 and a menu 300 wide. toRight gives 900+120+15
		// = 1035, otherwise 900-300-15 = 585, leaving a 15 px gap either way.
		layoutParams.x = toRight ? (globalX + anchorWidth + 15) : (globalX - menuWidth - 15);
		// Centres the menu on the button: with menu height 100 and button height 60, y = globalY -
		// 20.
		layoutParams.y = globalY - (menuHeight - anchorHeight) / 2;
		window.setAttributes(layoutParams);

		show();
	}

	// 计算菜单的宽和高，便于在悬浮按钮左右正确显示
	public final void measureMenu() {
		// UNSPECIFIED lets the row take its natural size, whatever the screen limits.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
		menuWidth = contentLayout.getMeasuredWidth();
		menuHeight = contentLayout.getMeasuredHeight();
	}

	public void setParentDialog(FloatMenuListener parentDialog) {
		this.parentDialog = parentDialog;
	}

	public void setItemClickListener(H5FloatItemLineaLayout.ItemClickListener onItemClickListener) {
		contentLayout.setItemClickListener(onItemClickListener);
	}

	public interface FloatMenuListener {

		void onMenuShow();

		void onMenuDismiss();
	}

}

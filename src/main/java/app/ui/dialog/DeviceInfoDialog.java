/*
 * Dialog that shows a title and a block of text from a named layout, using the "k9stls_FloatDlg"
 * style. Back and taps outside cannot cancel it, so the close icon is the only way to dismiss it
 * in this code.
 */
package app.ui.dialog;

import app.sdk.ResourceUtil;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneria.common.dialog.BaseDialog;

/**
 * @ClassName: DeviceInfoDialog
 * @Description: 显示设备信息的对话框
 */
public class DeviceInfoDialog extends BaseDialog {

    public DeviceInfoDialog(Context context, String title, String deviceInfo) {
        // The style is resolved by name before content is set, because the style has to be passed
        // to the base constructor.
        super(context, ResourceUtil.getStyleId(context, "k9stls_FloatDlg"));

        setupContent(context, title, deviceInfo);

    }

    /**
     * Sets the layout on the window first, because the view lookups below search that window.
     * Calling it again replaces the content and binds the views again.
     */
    public final void setupContent(Context context, String title, String deviceInfo) {
        Window window = getWindow();
        window.setContentView(ResourceUtil.getLayoutId(context, "kw9665_lay_device_show_info"));

        TextView tv_title = (TextView) window.findViewById(ResourceUtil.getViewId(context, "tv_htwd_title"));
        tv_title.setText(title); //InfoDialog标题
        ImageView iv_close = (ImageView) window.findViewById(ResourceUtil.getViewId(context, "iv_htwd_delete"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoDialog.this.dismiss();
            }
        });
        TextView tv_des = (TextView) window.findViewById(ResourceUtil.getViewId(context, "tv_ldsi_dinfo"));
        tv_des.setText(deviceInfo);  //具体内容
        // Together with setCancelable(false), this leaves only the close icon's dismiss to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}

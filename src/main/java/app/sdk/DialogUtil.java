/*
 * Shows two kinds of dialog on an Activity: a loading indicator and a one-button warning built
 * from layout, style and view ids looked up by name through ResourceUtil.
 */
package app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;

public class DialogUtil {

    /**
     * Returns the shown ILoading so the caller can close it later.
     */
    public static ILoading showLoading(Activity activity){
        ILoading iLoading = new LoadingDlg(activity);
        iLoading.show();
        return iLoading;
    }

    /**
     * setContentView runs only after the dialog is shown, which replaces its window content with
     * the custom layout. Because the dialog cannot be cancelled, the "know" button is the only way
     * to close it.
     */
    public static Dialog showWarnDialog(Activity activity, String content){
        final AlertDialog dlg = new AlertDialog.Builder(activity,
                ResourceUtil.getStyleId(activity,"k9stls_FloatDlg")).show();
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(ResourceUtil.getLayoutId(activity,"kw9665_lay_simple_warn"));

        TextView tvContent = (TextView)window.findViewById(ResourceUtil.getViewId(activity,"tv_swdt_content"));
        tvContent.setText(content);

        View tvKnow = window.findViewById(ResourceUtil.getViewId(activity,"tv_swdt_know"));
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dlg.dismiss();
            }
        });

        return dlg;
    }

}

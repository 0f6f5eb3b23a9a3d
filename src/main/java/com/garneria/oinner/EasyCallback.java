/*
 * Base for xUtils request callbacks that can show a loading dialog while a request runs and close
 * it in onFinished. It logs errors and ignores cancellation, and leaves onSuccess to subclasses.
 */
package com.garneria.oinner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garneria.common.utils.CommonUtils;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;

import org.xutils.common.Callback;

public abstract class EasyCallback<T> implements Callback.CommonCallback<T> {

    private static final String TAG = "EasyCallback";

    private ILoading loadingDlg;

    public EasyCallback() {
    }


    /**
     * Only an Activity context shows the dialog; any other context leaves loadingDlg null.
     */
    public EasyCallback(Context context) {
        if (context instanceof Activity) {
            //显示加载框
            this.loadingDlg = new LoadingDlg(context);
            loadingDlg.show();
        }
    }



    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        Log.e(TAG, "onError: " + e);
    }

    @Override
    public void onFinished() {
        CommonUtils.closeLoadingDlg(loadingDlg);
        // Clearing the field means a repeated onFinished no longer refers to the closed dialog.
        loadingDlg = null;
    }
}

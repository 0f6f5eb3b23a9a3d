/*
 * Base xUtils callback that can own a loading dialog: the Context constructor creates and shows
 * one only when given an Activity, and onFinished closes it and clears the field. onError only
 * logs the exception; subclasses supply onSuccess and may call super.onError first.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.garneria.common.utils.CommonUtils;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class LoadingCallback<T> implements Callback.CommonCallback<T> {

    public static final String TAG = "a";
    public ILoading loadingDlg;

    public LoadingCallback(Context context) {
        if (context instanceof Activity) {
            loadingDlg = new LoadingDlg(context);
            loadingDlg.show();
        }
    }

    /**
     * Shows no dialog and leaves loadingDlg null, so onFinished has no dialog of its own to close.
     */
    public LoadingCallback() {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(TAG, "onError: " + ex);
        //请求异常后的回调方法
        if (ex instanceof HttpException) { // 网络错误
        } else if (ex instanceof JsonSyntaxException) { // 解析异常
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
        CommonUtils.closeLoadingDlg(loadingDlg);
        loadingDlg = null;
    }
}

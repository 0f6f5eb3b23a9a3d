/*
 * Builds a non-cancellable loading dialog whose whole content is a padded spinner, themed with a
 * style that is looked up by name.
 */
package com.garneria.loading;

import app.sdk.ResourceUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.garneria.common.utils.DisplayUtil;

/**
 * 模态的加载中对话框：只有一个转圈，不能取消，由请求结束时关闭
 */
public class LoadingDlg extends Dialog implements ILoading {

    public LoadingDlg(Context context) {
        super(context, ResourceUtil.getStyleId(context, "k9stls_FloatDlg"));
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel paths off, neither Back nor an outside tap closes it; only dismiss
        // does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ProgressBar progressBar = new ProgressBar(context);
        // 16 dp of padding on each side, converted to pixels for this screen.
        int padding = DisplayUtil.dip2px(context, 16);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
    }
}

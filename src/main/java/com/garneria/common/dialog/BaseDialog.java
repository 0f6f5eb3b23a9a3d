/*
 * Thin Dialog subclass that only passes the theme resource id through to Dialog.
 */
package com.garneria.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 自定义对话框的基类（悬浮窗、设备信息等）
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

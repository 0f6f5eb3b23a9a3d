package com.daltabex.plugin.webview.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * WebView base whose page events reach the view itself: CommonWebViewClient calls
 * onPageStateChanged on every page event, and CommonWebChromeClient offers each JS prompt to
 * handleJsPrompt first. Subclasses say what both do.
 */
public abstract class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return true when the prompt was handled here and result has been answered; false lets
     * the default prompt dialog run.
     */
    public abstract boolean handleJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result);

    /**
     * 页面开始、结束、加载资源、出错、标题或历史变化时回调
     */
    public abstract void onPageStateChanged();
}

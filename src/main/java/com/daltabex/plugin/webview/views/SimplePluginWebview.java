/*
 * Full-screen layout holding one BaseWebView with a transparent background, no overscroll effect
 * or horizontal scrollbar, and caching turned off. Unlike PluginWebview it sets no client,
 * JavaScript setting or bridge. The layout itself is built on the application context, while the
 * web view uses the context passed in.
 */
package com.daltabex.plugin.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class SimplePluginWebview extends RelativeLayout {

    public Context hostContext;
    public BaseWebView webView;

    public SimplePluginWebview(Context context) {
        this(context,null);
    }

    public SimplePluginWebview(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        this.hostContext=context;
        initWebView();
    }

    public final void initWebView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new BaseWebView(hostContext);
        // 0 is fully transparent in ARGB.
        webView.setBackgroundColor(0);
        addView(webView, layoutParams);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public WebView getWebView() {
        return webView;
    }

}

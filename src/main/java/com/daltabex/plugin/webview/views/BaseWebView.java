/*
 * WebView subclass whose constructors all run WebViewInitializer.init with their context, the
 * one-argument form by chaining to the two-argument one. A user-agent string is cached in a static
 * field shared by every instance.
 */
package com.daltabex.plugin.webview.views;

import app.sdk.base.webview.init.WebViewInitializer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public static String userAgent;

    public BaseWebView(Context context) {
        this(context,null);
    }

    public String getUserAgentEx() {
        // Filled by the first instance that asks; later calls on any instance return that same
        // string.
        if (userAgent == null) {
            userAgent = this.getSettings().getUserAgentString();
        }

        return (userAgent);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewInitializer.init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewInitializer.init(context);
    }
}

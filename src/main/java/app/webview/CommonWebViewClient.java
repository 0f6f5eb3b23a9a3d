/*
 * Tells CommonWebView about each navigation event (history update, resource load, page start and
 * finish, load error and URL override) by calling onPageStateChanged, then lets the base
 * WebViewClient behaviour run. Each notification is wrapped so that an exception is printed
 * instead of interrupting the callback. Views that are not a CommonWebView get only the base
 * behaviour.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltabex.plugin.webview.common.CommonWebView;

public class CommonWebViewClient extends WebViewClient {
    /**
     * 更新网页访问历史记录时回调
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * 页面加载过程中加载多个资源时会调用多次，用来加载URL指向的资源
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        // Because this fires for every subresource, onPageStateChanged can run many times for a
        // single page.
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoadResource(view, url);
    }

    /**
     * 加载页面结束时回调
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    /**
     * 加载页面开始时回调
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * @param errorCode   错误代码
     * @param description 错误的描述性消息
     * @param failingUrl  表示发生错误时正在加载的url
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error details are not inspected; the view is only told that its state changed.
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * 始终返回false，由WebView自行处理此URL。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The super call's result is ignored; the view is notified before loading goes ahead.
        super.shouldOverrideUrlLoading(view, url);
        return false;
    }
}

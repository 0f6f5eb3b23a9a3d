/*
 * Forwards JavaScript prompts and title changes to CommonWebView when the WebView is one, printing
 * any exception instead of throwing it from the callback. A true result from handleJsPrompt means
 * the prompt is consumed.
 */
package app.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.daltabex.plugin.webview.common.CommonWebView;

public class CommonWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        try {
            if (view instanceof CommonWebView) {
                if (((CommonWebView) view).handleJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for plain WebViews, for prompts CommonWebView did not handle, and after an
        // exception, so default handling applies.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).onPageStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.web.upload;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file input (&lt;input type="file"&gt;) to its FileChooserListener.
 */
public class WebChromeCallback extends WebChromeClient {

    public interface FileChooserListener {
        /**
         * @return true when the listener will answer filePathCallback (with null on cancel).
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams);
    }

    private final FileChooserListener listener;

    public WebChromeCallback(FileChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}

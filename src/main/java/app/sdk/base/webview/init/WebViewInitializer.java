package app.sdk.base.webview.init;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garneria.common.utils.CLU;

/**
 * Process-wide WebView setup. Every BaseWebView asks for it; only the first call applies it.
 */
public class WebViewInitializer {
    private static boolean inited = false;

    public static synchronized void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        // Login and pay pages keep their session in cookies.
        CookieManager.getInstance().setAcceptCookie(true);
        // Pages can be inspected from a desktop browser only while the SDK's debug log is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(CLU.debug);
        }
        CLU.i("WebViewInitializer", "WebView initialized, debug: " + CLU.debug);
    }
}

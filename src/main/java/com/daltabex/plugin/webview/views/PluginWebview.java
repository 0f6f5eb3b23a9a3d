/*
 * Full-screen layout holding one BaseWebView set up for web pages that talk to the SDK. Links to
 * the current page's host load in place, while other hosts and downloads go to outside apps
 * through ACTION_VIEW. When the given context is an Activity, a bridge object is registered under
 * the name kw9665sdk. Page calls land on a WebView thread, so each bridge method posts its work to
 * the main-thread handler. The query methods answer by running the page's own queryrole or
 * queryuser function through a javascript: URL.
 */
package com.daltabex.plugin.webview.views;

import app.sdk.ConfigStore;
import app.sdk.SocialUtil;
import app.webview.CommonWebViewClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.ToastUtil;
import com.garneria.gamesdk.out.K9GameRoleParams;

public class PluginWebview extends RelativeLayout {
    public static final String TAG = "PluginWebview";
    /**
     * Every bridge method posts here: JavaScript calls arrive on a WebView thread, and views and
     * activities must be touched on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context hostContext;
    public BaseWebView webView;

    public PluginWebview(Context context) {
        this(context,null);
    }

    public PluginWebview(Context context, AttributeSet attrs) {
        // The layout is built on the application context, while hostContext keeps the caller's
        // context. That context decides whether the bridge is registered and what closePage can
        // finish.
        super(context.getApplicationContext(), attrs);
        hostContext=context;
        // Creates webView, so it must run before the download listener is set.
        initWebView();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are handed to any app that views the URL; a failure such as no
                    // matching app is only printed.
                    hostContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initWebView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built on hostContext, so WebViewInitializer gets the caller's context.
        webView = new BaseWebView(hostContext);
        webView.setBackgroundColor(Color.WHITE);
        addView(webView, layoutParams);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new CommonWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有同域链接留在带桥接的页面中，其他站点交给外部浏览器打开
                String host = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (host != null && !host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Loading here and returning true keeps the navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on but the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT > 10) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        //是否允许运行在file域中的js读取其他file文件
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            //是否允许webview运行在一个file域中的js代码去访问其他域的内容。
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {//https页面不加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Third-party cookies are accepted for this view only.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates this private directory if it is absent.
        String appCachePath = hostContext.getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        // Without an Activity host no bridge is added, so page calls to kw9665sdk find no object.
        if (hostContext instanceof Activity) {
            webView.addJavascriptInterface(new KW9665JsInterface(), "kw9665sdk");
        }
    }

    public WebView getWebView() {
        return webView;
    }

    // 转义参数中的特殊字符，防止破坏拼接出的js调用
    private static String escapeJs(Object value) {
        return value == null ? null : String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Non-static so its methods reach mainHandler, hostContext and webView; the private
     * constructor leaves creation to the enclosing view.
     */
    public class KW9665JsInterface {
        private KW9665JsInterface() {}

        @JavascriptInterface
        public void showToast(final String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(msg);
                }
            });
        }

        @JavascriptInterface
        public void closePage() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With any other host this does nothing.
                        if (hostContext instanceof Activity) {
                            ((Activity) hostContext).finish();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "closePage: " + e);
                    }
                }
            });
        }

        @JavascriptInterface
        public void qqKeFu(final String qqNum, final String keFuType) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int chatType = 0;
                    // Example: keFuType "0" gives type 0; "1", "2" or null gives 1.
                    if (!"0".equals(keFuType)) {
                        chatType = 1;
                    }
                    SocialUtil.openQQChat(hostContext, qqNum, chatType);
                }
            });
        }

        @JavascriptInterface
        public void keFuPhone(final String phoneNum) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.call(hostContext, phoneNum);
                }
            });
        }

        @JavascriptInterface
        public void wechatKeFu(final String wechatID) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SocialUtil.openWeChatPublic(hostContext, wechatID);
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.copyText(hostContext, code);
                }
            });
        }

        @JavascriptInterface
        public void queryRole() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        K9GameRoleParams gameRoleInfo = ConfigStore.loadObject("gameRoleInfo", K9GameRoleParams.class);
                        // Example: a role named O'Neil with id 7 on server S1 of id 2 gives
                        // 'O\'Neil','7','S1','2'. A null field prints as the text 'null', and with
                        // no stored role the page gets one placeholder string.
                        String roleInfo = gameRoleInfo != null ? String.format("'%s','%s','%s','%s'", escapeJs(gameRoleInfo.getRoleName()), escapeJs(gameRoleInfo.getRoleId()), escapeJs(gameRoleInfo.getServerName()), escapeJs(gameRoleInfo.getServerId())) : "'未获取到'";
                        // The page must define queryrole; the answer comes back by running it, not
                        // as a return value.
                        webView.loadUrl("javascript:queryrole(" + roleInfo + ")");
                    } catch (Throwable e) {
                        Log.e(TAG, "queryRole: " + e);
                    }
                }
            });
        }

        @JavascriptInterface
        public void queryUser() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Arguments in order: app name, user name, user id, session id, app id,
                        // channel id. If KWSdk.userInfo is null, the exception is logged and
                        // queryuser is never called.
                        String userInfo = String.format("'%s','%s','%s','%s','%s','%s'", escapeJs(DeviceUtil.deviceMsg.appName), escapeJs(KWSdk.userInfo.getUser_name()), escapeJs(KWSdk.userInfo.getUser_id()), escapeJs(KWSdk.userInfo.getSession_id()), escapeJs(ParamsBuilder.getAppId()), escapeJs(ParamsBuilder.getChannelId()));
                        webView.loadUrl("javascript:queryuser(" + userInfo + ")");
                    } catch (Throwable e) {
                        Log.e(TAG, "queryUser: " + e);
                    }
                }
            });
        }
    }
}

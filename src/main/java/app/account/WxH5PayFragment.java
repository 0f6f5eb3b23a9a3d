/*
 * Runs a payment page in a WebView. launch puts the order into the intent under "needData" and
 * opens screen 687. initView reads the order back, places a PluginWebview in the container, wires
 * the progress bar and webClient, and loads the order's pay URL. A page starting on a URL that
 * contains "close" finishes the activity and reports finishPay. The close icon, or back with no
 * WebView history, finishes the activity and reports a failed payment. onDestroyView destroys the
 * WebView.
 */
package app.account;

import app.sdk.ResourceUtil;
import app.webview.CommonWebChromeClient;
import app.webview.CommonWebViewClient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.daltabex.plugin.webview.views.PluginWebview;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;

/**
 * 微信支付
 */

public class WxH5PayFragment extends BaseKwFragment {

    public OverSeaOrderInfo payInfo;
    public FrameLayout container;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * The host is finished first, then the failure is reported to the SDK.
     */
    public final void failAndExit() {
        that.finish();
        KWSdk.getInstance().failPay("支付失败！");//支付失败！
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_wxh5pay");
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Relies on launch having put the order under "needData". Without it payInfo is null and
        // reading the pay URL below throws.
        payInfo = (OverSeaOrderInfo) intent.getSerializableExtra("needData");
        container = (FrameLayout) findViewById(ResourceUtil.getViewId(that,"fl_wxh5wv_container"));
        container.setVisibility(View.VISIBLE);
        PluginWebview pluginwebview = new PluginWebview(that, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the WebView behind the container's other children, so views added after it
        // draw on top.
        container.addView(pluginwebview, 0, params);
        webView = pluginwebview.getWebView();
        findViewById(ResourceUtil.getViewId(that, "iv_htwd_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failAndExit();
            }
        });
        progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(that,"pb_wxh5wv"));
        webView.setWebChromeClient(new CommonWebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The chrome client reports progress as 0 to 100, which is passed straight to the
                // bar.
                progressBar.setProgress(newProgress);
            }
        });
        // webClient is a field set up when the fragment is built, so it already exists by the time
        // initView runs.
        webView.setWebViewClient(webClient);
        CLU.i("加载支付的url:" + payInfo.getPay_url());
        loadPayUrl(webView,payInfo.getPay_url());
    }

    public final void loadPayUrl(WebView wv, String pay_url) {
        wv.loadUrl(payInfo.getPay_url());
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. Only when there is none left does it count
        // as a failed payment.
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            failAndExit();
        }
    }

    @Override
    public void onDestroyView() {
        CommonUtils.webviewDestroy(webView);
        // The field is cleared after destroying the WebView, so later back presses take the
        // failure path instead of touching a destroyed view.
        webView = null;
        super.onDestroyView();
    }

    public CommonWebViewClient webClient = new CommonWebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CLU.w("WxH5PayFgmt","onPageStarted："+url);
            // The URL is checked when a page starts loading, so a matching URL closes the screen
            // before that page renders.
            handleRedirectUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CLU.w("WxH5PayFgmt","onPageFinished："+url);
        }
    };

    public final void handleRedirectUrl(String newUrl) {
        if(TextUtils.isEmpty(newUrl)){
            return;
        }
        // A plain substring test, so "close" matches anywhere in the URL, in the path as well as
        // in the query.
        if(newUrl.contains("close")){
            that.finish();
            KWSdk.getInstance().finishPay(0);
        }
    }

    @Override
    public void applyStatusBar() {
    }

    @Override
    public void applyPortrait() {
        try {
            // Portrait is requested every time, unlike BaseTitleFragment, which first checks the
            // current orientation.
            that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        } catch (Exception e) {
            Log.w("systemApiError", "setRequestedOrientation：" + e);
        }
    }

    public static void launch(Activity activity, OverSeaOrderInfo orderInfo) {
        Intent intent = new Intent();
        // The order info travels as a Serializable extra and is read back by initView under the same
        // key.
        intent.putExtra("needData", orderInfo);
        FgmtFactory.startWithIntent(activity, 687, intent);
    }
}

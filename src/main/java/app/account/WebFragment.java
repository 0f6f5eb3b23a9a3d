/*
 * Full screen web page inside a PluginWebview, opened through open or openWithFrom, which pass the
 * URL, title and an optional return screen as extras read by initView. When the page asks for a
 * file, its callback is stored and an image capture intent starts with request code 0.
 * onActivityResult resolves the image path from that same pendingIntent and the result, inserts
 * the image into MediaStore and hands the URI to the page. Each failure path answers the stored
 * callbacks with null and clears them. Back walks web history first, then reopens the return
 * screen if one was given, and finishes.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.daltabex.plugin.fgmt.FgmtFactory;
import com.daltabex.plugin.webview.views.PluginWebview;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.ToastUtil;

import java.io.File;

import app.sdk.ResourceUtil;
import app.web.upload.ImageFileUtil;
import app.web.upload.PermissionUtil2;
import app.web.upload.WebChromeCallback;

/**
 * 通用的webview展示页
 */

public class WebFragment extends BaseTitleFragment implements WebChromeCallback.FileChooserListener {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Screen code started on leaving; -1, the default when the extra is absent or open was used,
     * means none.
     */
    private int fromType;

    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Kept because getImagePathFromResult needs the capture intent alongside the returned one.
     */
    private Intent pendingIntent;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_web_port_full_screen");
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("keyOfTitle");
        String url = getIntent().getStringExtra("keyOfUrl");
        fromType = getIntent().getIntExtra("keyOfFrom", -1);
        initTitleBar(title);

        FrameLayout flContainer = (FrameLayout) findViewById(ResourceUtil.getViewId(that, "fl_simple_wv_container"));
        PluginWebview pluginwebview = new PluginWebview(that, null);
        flContainer.addView(pluginwebview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView = pluginwebview.getWebView();

        progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(that, "pb_dsr_rule"));
        // WebChromeCallback gets this fragment as its FileChooserListener, which routes file
        // requests to onShowFileChooser.
        webView.setWebChromeClient(new WebChromeCallback(this) {

            // 设置进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback = valueCallback;
        openFileChooser();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-OK result cancels the pending callbacks whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            cancelUploadCallbacks();
            return;
        }

        // Only request code 0, used by openFileChooser, is handled.
        if (requestCode != 0) {
            return;
        }

        try {
            String imagePath = ImageFileUtil.getImagePathFromResult(that, pendingIntent, intent);
            // An empty path, or a file that does not exist, answers with null. Each callback is
            // delivered once and then cleared.
            if (!TextUtils.isEmpty(imagePath) && (new File(imagePath)).exists()) {
                Bitmap bitmap = ImageFileUtil.decodeImageFile(imagePath);
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(that.getContentResolver(), bitmap, null, null));
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                }
            } else {
                cancelUploadCallbacks();
            }
        } catch (Exception e) {
            // Any exception while decoding, inserting or parsing the URI also answers null, so the
            // page is not left waiting.
            e.printStackTrace();
            cancelUploadCallbacks();
        }
    }

    private void cancelUploadCallbacks() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    public void openFileChooser() {
        if (PermissionUtil2.hasStoragePermission(that)) {
            try {
                pendingIntent = ImageFileUtil.createCaptureIntent();
                that.startActivityForResult(pendingIntent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("请去\"设置\"中开启本应用的sd卡存储权限");// SD卡存储操作权限
                cancelUploadCallbacks();
            }
        } else {
            ToastUtil.showLongToast("请开启本应用的sd卡存储权限！");
            cancelUploadCallbacks();
            // The callbacks are answered with null before permission is asked, so the page must
            // request a file again after it is granted; 101 is the request code.
            PermissionUtil2.requestStoragePermission(that, 101);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When a return screen was set, it is started before this activity finishes.
            if (-1 != fromType) {
                FgmtFactory.start(that, fromType);
            }
            that.finish();
        }
    }

    @Override
    public void onDestroyView() {
        CommonUtils.webviewDestroy(webView);
        webView = null;
        super.onDestroyView();
    }

    public static void open(Activity context, String url, String title) {
        openWithFrom(context, url, title, -1);
    }

    /**
     * The extra keys must match those read in initView; the fragment starts through FgmtFactory
     * with screen code 675.
     */
    public static void openWithFrom(Activity context, String url, String title, int from) {
        Intent intent = new Intent();
        intent.putExtra("keyOfUrl", url);
        intent.putExtra("keyOfTitle", title);
        intent.putExtra("keyOfFrom", from);
        FgmtFactory.startWithIntent(context, 675, intent);
    }


}

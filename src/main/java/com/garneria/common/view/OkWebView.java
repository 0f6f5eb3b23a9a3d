/*
 * A WebView subclass whose two constructors set it up in different ways. The one-argument
 * constructor gives a transparent background and turns caching off. The XML constructor gives a
 * white background, keeps every link inside the view, hands downloads to an ACTION_VIEW intent and
 * applies the full settings from initWebViewSettings. Both paths share commonSet for over-scroll
 * and the horizontal scroll bar, and commonSet forces LOAD_NO_CACHE only when it is passed true.
 */
package com.garneria.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OkWebView extends WebView {

	private static final String TAG = OkWebView.class.getSimpleName() ;

	public OkWebView(Context context) {
		super(context);

		// 使页面全透明
		setBackgroundColor(Color.TRANSPARENT);

		// Passing true is what makes this view skip the cache; the XML constructor passes false
		// and leaves the default cache mode in place.
		commonSet(true);
	}

	/**
	 * noCache only decides the cache mode; the over-scroll and scroll bar settings apply in both
	 * cases.
	 */
	private void commonSet(boolean noCache) {
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 隐藏掉横向的滚动条
		setHorizontalScrollBarEnabled(false);
		// 不使用缓存
		if(noCache)getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	private void initWebViewSettings() {

		// Passing false keeps WebView's default cache mode, so the DOM storage, database and app
		// cache enabled below can actually serve cached data.
		commonSet(false);

		WebSettings webSettings = getSettings();
		// 让WebView支持放大、缩小
		webSettings.setBuiltInZoomControls(true);
		// 设定支持缩放的前提下，将是否显示放大缩小按钮关闭
		// setDisplayZoomControls exists only from API 11, hence the check for versions above 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			webSettings.setDisplayZoomControls(false);

		// 默认允许使用javaScript
		webSettings.setJavaScriptEnabled(true);
		// 开启GeoLocation支持
		webSettings.setGeolocationEnabled(true);
		// 开启DomStorage缓存，用于缓存页面数据
		webSettings.setDomStorageEnabled(true);
		// 允许JavaScript打开新的窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 告诉WebView启用应用程序缓存Api
		webSettings.setAppCacheEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 仅仅适用于 Android 4.1及以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// 禁止从文件URL加载的JavaScript访问其他文件URL的内容
			webSettings.setAllowFileAccessFromFileURLs(false);
			// 禁止从文件URL加载的JavaScript访问任意来源的内容
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		// 仅仅适用于 Android 5.0及以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 安全的源按兼容模式加载不安全的来源内容
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			// Third-party cookies are enabled per WebView, which is why this view is passed in;
			// the call sits inside the Lollipop check because the method exists only from API 21.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(this, true);
		}

		// 设置WebView使用单列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置WebView是否使用概述模式加载页面
		webSettings.setLoadWithOverviewMode(true);
		// 设置WebView是否支持viewport宽度
		webSettings.setUseWideViewPort(true);

		// 开启数据库存储
		webSettings.setDatabaseEnabled(true);
		// 设置Application缓存存储的路径
		webSettings.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
	}

	public OkWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);

		// Returning true after loadUrl keeps every navigated link inside this view instead of
		// letting the system offer another app.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 监听下载事件
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// 用ACTION_VIEW打开下载链接
				try {
					// 打开浏览器
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					// If no activity can handle the URL, or starting it fails, the error is only
					// logged and the download is dropped.
					Log.e(TAG, "打开下载链接异常："+e);
					e.printStackTrace();
				}
			}
		});

		// Only this constructor applies the JavaScript, zoom, storage and file access settings;
		// the one-argument constructor never calls it.
		initWebViewSettings();
	}

}

/*
 * Keeps every link inside SecondActivity's WebView and brackets each page load with
 * ActionBarView.showLoading and hideLoading, which drive the shared title-bar progress.
 */
package com.jalromex.web.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalromex.web.view.ActionBarView;

/**
 * 链接留在页面内；页面加载时显示标题栏的进度
 */
final class SecondWebViewClient extends WebViewClient {

	final SecondActivity activity;

	SecondWebViewClient(SecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps every scheme, not only http, inside this
		// WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ActionBarView.showLoading();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		ActionBarView.hideLoading();
	}
}

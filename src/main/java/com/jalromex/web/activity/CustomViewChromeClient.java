/*
 * Hands page content the WebView releases as a custom view, such as full-screen video, to
 * MyActivity.frameLayout and hides the WebView until the view is released. The view and its
 * callback are kept in activity fields between the show and hide calls. File-chooser requests go
 * through MyActivity.setUploadMessage and a system content picker, whose result returns under
 * FILECHOOSER_RESULTCODE.
 */
package com.jalromex.web.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 全屏视频显示在 frameLayout 中网页之上；页面选择文件时打开文件选择器
 */
final class CustomViewChromeClient extends WebChromeClient {

	final MyActivity activity;

	CustomViewChromeClient(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one custom view at a time: a second one is declined at once by telling its callback
		// it is hidden.
		if (activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.frameLayout.addView(view);
		activity.customView = view;
		activity.customViewCallback = callback;
		activity.webView.setVisibility(View.GONE);
	}

	@Override
	public final void onHideCustomView() {
		if (activity.customView == null) {
			return;
		}
		activity.frameLayout.removeView(activity.customView);
		activity.customView = null;
		activity.webView.setVisibility(View.VISIBLE);
		// The callback is told after the WebView is visible again, then cleared so a later hide
		// returns early.
		activity.customViewCallback.onCustomViewHidden();
		activity.customViewCallback = null;
	}

	@Override
	public final boolean onShowFileChooser(WebView webView,
			final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
		// Wraps the multi-Uri callback in a single-Uri one for the activity's result handling; a
		// null Uri is forwarded as null rather than as an empty array.
		MyActivity.setUploadMessage(activity, new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		});
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), MyActivity.FILECHOOSER_RESULTCODE);
		return true;
	}
}

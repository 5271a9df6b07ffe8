/*
 * Shows SecondActivity's loading dialog while page progress is below 100 and dismisses it at 100;
 * repeated reports just show or dismiss again.
 */
package com.jalromex.web.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度不到 100 时显示加载对话框
 */
final class SecondWebChromeClient extends WebChromeClient {

	final SecondActivity activity;

	SecondWebChromeClient(SecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100) {
			activity.dialog.show();
		} else {
			activity.dialog.dismiss();
		}
	}
}

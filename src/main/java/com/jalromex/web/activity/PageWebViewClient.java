/*
 * Routes navigation on the main page: http and https stay in the WebView, tel: opens the dialer,
 * and any other scheme goes to MyActivity.openurl. When a page finishes, image loading is switched
 * on and network images are unblocked.
 */
package com.jalromex.web.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 主页面：http(s) 链接留在页面内，tel: 拨号，其他交给外部打开；页面加载完再显示图片
 */
final class PageWebViewClient extends WebViewClient {

	final MyActivity activity;

	PageWebViewClient(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			// Returning false lets the WebView load the URL itself.
			return false;
		}
		if (url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		} else {
			activity.openurl(url);
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.getSettings().setBlockNetworkImage(false);
		view.getSettings().setLoadsImagesAutomatically(true);
	}
}

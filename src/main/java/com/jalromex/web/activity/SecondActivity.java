/*
 * Hosts a full-screen WebView that loads the url extra and gives page and Chrome-side events to
 * SecondWebViewClient and SecondWebChromeClient, both of which receive this activity.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telrilio.dshsgpfw77.R;

public class SecondActivity extends Activity {
	WebView webView;
	ProgressDialog dialog;
	private ValueCallback mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 22;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		webView = (WebView) findViewById(R.id.webView);
		if (this.getIntent() != null) {
			final String url = this.getIntent().getStringExtra("url");
			// Loading starts here, before the settings and clients below are applied.
			webView.loadUrl(url);
		}

		dialog = new ProgressDialog(this, ProgressDialog.THEME_TRADITIONAL);
		dialog.setMessage("loading.....");
		WebSettings ws = webView.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptEnabled(true);// 支持js哦，不然一盘特效都木有啊
		ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		ws.setLoadWithOverviewMode(true);
		ws.setDomStorageEnabled(true); // 开启 DOM storage
		ws.setAppCacheEnabled(true); // 开启 H5 (APPCache) 缓存
		ws.setAllowFileAccess(true);
		// The UTF-8 default set a couple of lines below replaces this GBK value, so UTF-8 is what
		// applies.
		ws.setDefaultTextEncodingName("GBK");
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setSoundEffectsEnabled(true);
		webView.requestFocusFromTouch();

		webView.setWebViewClient(new SecondWebViewClient(this));
		webView.setWebChromeClient(new SecondWebChromeClient(this));

	}

}

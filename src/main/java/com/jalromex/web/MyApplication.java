/*
 * Runs once when the process starts: it stores the application singleton for getInstance and
 * copies the configured server address into StatRequester before Utils.initialize reads the tenant
 * id, so later requests build their URLs from these values.
 */
package com.jalromex.web;

import android.app.Application;

import com.jalromex.web.net.StatRequester;
import com.jalromex.web.util.Utils;
import com.telrilio.dshsgpfw77.R;

/**
 * 应用入口：启动时读取服务器地址和租户号
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	public static boolean isReady = false;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before Utils.initialize, which reads its resources through getInstance.
		instance = this;
		StatRequester.baseUrl = getString(R.string.server_url);
		StatRequester.serverUrl = StatRequester.baseUrl;
		Utils.initialize();
	}
}

/*
 * Starts update downloads from a bound service. A caller binds, takes the service from
 * ServiceBinder, then calls downloadApk. downloadApk builds an UpdateDownloader that saves into
 * the public Downloads directory and runs it on the downloader's own thread, returning it so the
 * caller can keep a reference.
 */
package com.jalromex.web;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.jalromex.web.net.UpdateDownloader;
import com.jalromex.web.util.Utils;

/**
 * 后台下载更新包的服务
 */
public class MyService extends Service {

	private final IBinder binder = new ServiceBinder();

	public class ServiceBinder extends Binder {
		public MyService getService() {
			return MyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public UpdateDownloader downloadApk(String url, String packageName,
			String appName, String version, Handler handler) {
		// Without mounted external storage there is nowhere to save, so the caller gets null and
		// no thread starts.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		UpdateDownloader downloader = new UpdateDownloader(this, url,
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).getPath(),
				packageName, appName, version, handler);
		// init must come before start so the target file is chosen; device info is refreshed only
		// to tag the download log with the current network name.
		downloader.init();
		Utils.loadDeviceInfo();
		downloader.setNetworkName(Utils.networkName);
		downloader.start();
		return downloader;
	}
}

/*
 * Downloads a file on its own thread. init picks the target file under saveDir; start runs the
 * transfer and sends DOWNLOAD_PROGRESS, with completed and total byte counts, each time the whole
 * percentage changes. On success it tries to open the file in a viewer, cancels notification 9999
 * and sends DOWNLOAD_COMPLETE. Any exception cancels the same notification and sends DOWNLOAD_FAIL
 * instead. The viewer is started from the static activity set through setActivity when one is set,
 * otherwise from the constructor context.
 */
package com.jalromex.web.net;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 saveDir：进度发 10002（completed、total），失败发 10001，
 * 完成后打开文件、结束 9999 通知并发 10006
 */
public class UpdateDownloader extends Thread {

	public static final int DOWNLOAD_FAIL = 10001;
	public static final int DOWNLOAD_PROGRESS = 10002;
	public static final int DOWNLOAD_COMPLETE = 10006;
	private static final int NF_ID = 9999;
	private static final String TAG = "UpdateDownloader";

	/**
	 * Shared by all downloads; open uses whichever activity was set last.
	 */
	private static Activity activity;
	private final Context context;
	private final String url;
	private final String saveDir;
	private final String packageName;
	private final String appName;
	private final String version;
	private final Handler handler;
	/**
	 * Only written to the log; empty until setNetworkName is called.
	 */
	private String networkName = "";
	private File file;

	public UpdateDownloader(Context context, String url, String saveDir,
			String packageName, String appName, String version, Handler handler) {
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
		this.packageName = packageName;
		this.appName = appName;
		this.version = version;
		this.handler = handler;
	}

	public static void setActivity(Activity activity) {
		UpdateDownloader.activity = activity;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	/** 准备保存目录和文件名（取 URL 最后一段，没有时用 appName + version + ".apk"） */
	public void init() {
		// mkdirs also returns quietly when the directory exists; if the directory cannot be made,
		// the FileOutputStream in run throws and DOWNLOAD_FAIL is sent.
		File dir = new File(saveDir);
		dir.mkdirs();
		String name = Uri.parse(url).getLastPathSegment();
		// E.g. a URL ending in update.apk saves as update.apk; a URL with no path segment falls
		// back to appName + version + ".apk", so dhotel with an empty version gives dhotel.apk.
		file = new File(dir, name == null || name.length() == 0 ? appName + version + ".apk" : name);
	}

	@Override
	public void run() {
		Log.i(TAG, "download " + url + " for " + packageName + " over " + networkName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// The length is -1 when the server sends none; percent then stays 0, so only the first
			// chunk sends progress.
			int total = conn.getContentLength();
			int completed = 0;
			int sentPercent = -1;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					completed += n;
					// The long multiply keeps large byte counts from overflowing int, e.g. 30000
					// of 60000 bytes gives 50; since percent only rises, at most 101 progress
					// messages are sent.
					int percent = total > 0 ? (int) (completed * 100L / total) : 0;
					if (percent != sentPercent) {
						sentPercent = percent;
						Message msg = handler.obtainMessage(DOWNLOAD_PROGRESS);
						Bundle bundle = new Bundle();
						bundle.putInt("completed", completed);
						bundle.putInt("total", total);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			} finally {
				// Both streams close on success and on error, before open, so the viewer gets the
				// complete file.
				out.close();
				in.close();
				conn.disconnect();
			}
			// open runs before COMPLETE is sent; if no app can open the file only a warning is
			// logged, and COMPLETE is still sent.
			open();
			cancelNotification();
			handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + url, e);
			cancelNotification();
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
		}
	}

	private void open() {
		String name = file.getName().toLowerCase();
		String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(name));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// NEW_TASK is required when the start goes through a non-activity context such as the
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			(activity != null ? activity : context).startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Log.w(TAG, "nothing opens " + file, e);
		}
	}

	private void cancelNotification() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NF_ID);
	}
}

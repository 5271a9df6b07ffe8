package com.jalromex.web.activity;

import android.webkit.DownloadListener;

/**
 * 页面文件下载：图片 1、音频 2、其他 3
 */
final class DownloadHandler implements DownloadListener {

	final MyActivity activity;

	DownloadHandler(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		String type = mimetype == null ? "" : mimetype;
		activity.download(url, type.startsWith("image/") ? 1 : type.startsWith("audio/") ? 2 : 3);
	}
}

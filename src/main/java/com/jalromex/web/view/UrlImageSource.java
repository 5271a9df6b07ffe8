/*
 * Holds an image URL and downloads it on demand through Utils.downloadBitmap; a null or empty URL
 * returns null without a network call.
 */
package com.jalromex.web.view;

import android.graphics.Bitmap;

import com.jalromex.web.util.Utils;

/**
 * 网络图片来源
 */
public class UrlImageSource {

	private final String url;

	public UrlImageSource(String url) {
		this.url = url;
	}

	/** 在工作线程调用；URL 为空或下载失败时返回 null */
	Bitmap getBitmap() {
		return url == null || url.length() == 0 ? null : Utils.downloadBitmap(url);
	}
}

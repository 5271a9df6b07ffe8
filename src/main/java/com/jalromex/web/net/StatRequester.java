/*
 * Calls server actions over HTTP GET. request builds serverUrl + "web/" + action + ".do?" with
 * tenantid added to the parameters, fetches and parses the JSON on a new thread, and posts
 * onSuccess or onFailure to the main looper. serverUrl starts empty, so MyApplication must set it
 * before the first request. send makes the same call and is used for statistics.
 */
package com.jalromex.web.net;

import android.content.Context;
import android.os.Handler;

import com.jalromex.web.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 访问服务器接口：GET serverUrl + "web/" + action + ".do?" + 参数
 */
public final class StatRequester {

	/** 配置的服务器地址，以 "/" 结尾 */
	public static String baseUrl = "";
	/** 当前接口地址，启动页应答的 serverhost 会替换它 */
	public static String serverUrl = "";

	/**
	 * Adds tenantid from Utils.channelId, creating the parameters when null; a caller's object is
	 * changed in place.
	 */
	public static DHotelRequestParams buildCommonParams(DHotelRequestParams params) {
		if (params == null) {
			params = new DHotelRequestParams();
		}
		params.put("tenantid", Utils.channelId);
		return params;
	}

	public static void request(Context context, String action,
			DHotelRequestParams params, final RequestCallback callback) {
		// E.g. action clickLog with no other parameters gives serverUrl +
		// "web/clickLog.do?tenantid=1".
		final String url = serverUrl + "web/" + action + ".do?"
				+ buildCommonParams(params);
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					// A non-200 status, network error or invalid JSON all reach onFailure; each
					// request posts exactly one callback.
					final JSONObject json = new JSONObject(get(url));
					handler.post(new Runnable() {
						public void run() {
							callback.onSuccess(json);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callback.onFailure(e);
						}
					});
				}
			}
		}.start();
	}

	/** 统计请求，如 clickLog，应答只用于记录 */
	public static void send(Context context, String action,
			DHotelRequestParams params, RequestCallback callback) {
		request(context, action, params, callback);
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200, e.g. 404 for an unknown action, becomes an IOException
			// naming the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

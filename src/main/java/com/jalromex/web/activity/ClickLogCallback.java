/*
 * Logs the click-statistics reply or failure with the activity's simple class name as tag; nothing
 * else reads the result.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.util.Log;

import com.jalromex.web.net.RequestCallback;

import org.json.JSONObject;

/**
 * 点击统计 clickLog 的回调：只记录结果
 */
class ClickLogCallback implements RequestCallback {

	final Activity activity;

	ClickLogCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Log.i(activity.getClass().getSimpleName(), "clickLog: " + json);
	}

	@Override
	public final void onFailure(Exception e) {
		Log.w(activity.getClass().getSimpleName(), "clickLog failed", e);
	}
}

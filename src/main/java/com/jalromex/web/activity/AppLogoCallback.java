/*
 * Handles the launch-picture reply on the main thread. The pictures go to MyActivity.addLogoViews,
 * and a non-empty updateurl posts SHOW_UPDATE to the activity handler with memo, url and the force
 * flag in a Bundle. A failure posts SHOW_MAIN so startup moves on to the main page.
 */
package com.jalromex.web.activity;

import android.os.Bundle;
import android.os.Message;

import com.jalromex.web.net.RequestCallback;

import org.json.JSONObject;

/**
 * 启动页图片接口 info_openPic 的回调：显示图片，有更新地址时提示更新
 */
final class AppLogoCallback implements RequestCallback {

	final MyActivity activity;

	AppLogoCallback(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		activity.addLogoViews(json, false);
		String updateurl = json.optString("updateurl", "");
		// A missing or empty updateurl means nothing further is posted.
		if (updateurl.length() > 0) {
			Message msg = activity.mHandler.obtainMessage(MyActivity.SHOW_UPDATE);
			Bundle bundle = new Bundle();
			bundle.putString("memo", json.optString("memo", ""));
			bundle.putString("updateurl", updateurl);
			bundle.putBoolean("forceupdate", json.optBoolean("forceupdate", false));
			msg.setData(bundle);
			activity.mHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onFailure(Exception e) {
		activity.mHandler.sendEmptyMessage(MyActivity.SHOW_MAIN);
	}
}

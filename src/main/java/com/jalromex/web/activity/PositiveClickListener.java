/*
 * Settings button of the no-network dialog: it raises the static MyActivity.checkNetOnRestart flag
 * before opening wireless settings, so the network is checked again when the activity restarts.
 */
package com.jalromex.web.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 无网络对话框的“设置”：打开系统网络设置，返回时 onRestart 重新检查
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {

	final MyActivity activity;

	PositiveClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyActivity.checkNetOnRestart = true;
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}

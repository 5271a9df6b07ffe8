/*
 * When the update warning closes, the activity finishes if type is empty, which marks a forced
 * update: "" closes the app, while any other text keeps it open.
 */
package com.jalromex.web.activity;

import android.content.DialogInterface;

/**
 * 更新提示关闭时：强制更新（没有第二个按钮，type 为空）则关闭应用
 */
final class WarnDismissListener implements DialogInterface.OnDismissListener {

	final MyActivity activity;
	private final String type;

	WarnDismissListener(MyActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (type.length() == 0) {
			activity.finish();
		}
	}
}

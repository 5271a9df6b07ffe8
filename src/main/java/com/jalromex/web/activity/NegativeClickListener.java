/*
 * Shared dismiss-only click handler; onClick is final, so subclasses differ only in the activity
 * type their constructor accepts.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框的“取消”：关闭对话框
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	final Activity activity;

	NegativeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Back key on a dialog closes the dialog and finishes the activity.
 */
package com.jalromex.web.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 无网络对话框的返回键：关闭对话框并退出
 */
final class KeyListener implements DialogInterface.OnKeyListener {

	final MyActivity activity;

	KeyListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Acts only on key release but consumes both press and release, so the dialog's own back
		// handling never runs.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			activity.finish();
		}
		return true;
	}
}

/*
 * Confirms exit by finishing the activity and then ending the whole process with System.exit, so
 * no thread outlives it.
 */
package com.jalromex.web.activity;

import android.content.DialogInterface;

/**
 * 菜单“退出”的确认：与第二次按返回键一样结束应用
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final MyActivity activity;

	ExitConfirmListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}
}

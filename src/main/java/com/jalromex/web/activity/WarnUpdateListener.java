/*
 * Update-now button: passes the stored download URL to MyActivity.doupdate with an empty second
 * argument.
 */
package com.jalromex.web.activity;

import android.content.DialogInterface;

/**
 * 更新提示的“立即更新”
 */
final class WarnUpdateListener implements DialogInterface.OnClickListener {

	final MyActivity activity;
	private final String url;

	WarnUpdateListener(MyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.doupdate(url, "");
	}
}

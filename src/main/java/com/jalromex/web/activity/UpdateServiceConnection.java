/*
 * Stores the bound MyService in UpdateActivity.serviceBinder when the connection comes up and
 * clears it when it drops, so the activity must check for null before starting a download.
 */
package com.jalromex.web.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalromex.web.MyService;

/**
 * 绑定 MyService 后保存到 serviceBinder
 */
final class UpdateServiceConnection implements ServiceConnection {

	final UpdateActivity activity;

	UpdateServiceConnection(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceBinder = ((MyService.ServiceBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBinder = null;
	}
}

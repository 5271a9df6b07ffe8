/*
 * Receives download messages for UpdateActivity and mirrors them in its notification. Progress
 * updates redraw the bar and the percentage text, while reaching 100%, a failure or completion
 * cancels the notification and finishes the activity.
 */
package com.jalromex.web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalromex.web.net.UpdateDownloader;
import com.telrilio.dshsgpfw77.R;

final class UpdateHandler extends Handler {
	
	final UpdateActivity activity;
	
	UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		// Exceptions are caught and printed, so a failing update is dropped instead of escaping
		// the handler.
		try {
			switch (msg.what) {
				case UpdateDownloader.DOWNLOAD_PROGRESS:
				{
					Bundle bundle = msg.getData();
					int completed = bundle.getInt("completed");
					int total = bundle.getInt("total");
					
					// completed and total default to 0 when missing, so getProgress returns 0
					// rather than dividing by zero.
					int progress = activity.getProgress(completed,total);
					
					RemoteViews contentView = activity.notification.contentView;
					contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
					contentView.setTextViewText(R.id.textView1, progress + "%");
					activity.manager.notify(UpdateActivity.NF_ID, activity.notification);
					if (progress >= 100) {
						activity.manager.cancel(UpdateActivity.NF_ID);
						activity.finish();
					}
				}
					break;
				case UpdateDownloader.DOWNLOAD_FAIL:
				case UpdateDownloader.DOWNLOAD_COMPLETE:
				{
					activity.manager.cancel(UpdateActivity.NF_ID);
					activity.finish();
				}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

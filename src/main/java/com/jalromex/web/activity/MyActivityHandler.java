/*
 * Runs on the thread that created the handler and applies MyActivity UI changes posted to it:
 * showing the logo, switching to the main layout, offering an update, and finishing a WeChat share
 * whose request ShareThread prepared.
 */
package com.jalromex.web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalromex.web.util.Utils;
import com.telrilio.dshsgpfw77.R;

final class MyActivityHandler extends Handler {
	
			final MyActivity activity;
			
			MyActivityHandler(MyActivity activity) {
				this.activity = activity;
			}
				
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MyActivity.LOGO:
					activity.logoLayout.setBackgroundResource(R.drawable.logo);
					break;
				case MyActivity.SHOW_LIST:
				{
					Utils.initialize();

					activity.close();

				}
					break;

				case MyActivity.SHOW_UPDATE:
				{
					// Dropping any other queued SHOW_UPDATE messages means only one update dialog
					// appears even if several were posted.
					removeMessages(MyActivity.SHOW_UPDATE);

					Bundle bundle = msg.getData();
					
					String u_memo = bundle.getString("memo");
					String u_url = bundle.getString("updateurl");
					boolean u_forceMode = bundle.getBoolean("forceupdate", false);

					// A forced update passes an empty third argument to showWarnDialog, while an
					// optional one passes the update_next text.
					if (u_forceMode) {
						activity.showWarnDialog(u_url, u_memo, "");
					} else {
						activity.showWarnDialog(u_url, u_memo, activity.getString(R.string.update_next));
					}

				}
				break;
				
				case MyActivity.SHOW_MAIN:
					activity.mainLayout.setVisibility(View.VISIBLE);
					activity.logoLayout.setVisibility(View.GONE);
					activity.flipper.setVisibility(View.GONE);
					
				break;
				// 22 and 23 are the failure and success codes ShareThread posts, and both close
				// the progress dialog.
				case 22:
				{
					removeMessages(22);
					activity.pDialog.dismiss();
					Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_LONG).show();
				}
				break;
				case 23:
				{
					removeMessages(23);
					// ShareThread fills in req before it posts 23. The null checks skip sending if
					// the API object or the request is missing.
					if (activity.api != null && activity.req != null) {
						activity.api.sendReq(activity.req);
					}
					activity.pDialog.dismiss();
					
				}
				break;
				} 
			}
	
		}

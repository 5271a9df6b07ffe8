/*
 * Shows an update prompt and, on confirm, asks MyService to download the APK while an ongoing
 * notification with a progress bar tracks it. The service is bound in onCreate through
 * mConnection. While serviceBinder is still null, confirming only shows the update_no toast.
 * UpdateHandler receives download messages, turns byte counts into a percentage with getProgress,
 * and redraws or cancels the notification. Cancel clears the notification and closes the prompt,
 * and onDestroy unbinds if the binding succeeded.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.web.MyApplication;
import com.jalromex.web.MyService;
import com.telrilio.dshsgpfw77.R;

/**
 * 版本更新提醒界面
 *
 */
public class UpdateActivity extends Activity implements OnClickListener{

	/**
	 * This ID is shared by this activity and UpdateHandler, so both post to and cancel the same
	 * notification.
	 */
	static final int NF_ID=9999;
	private String apkUrl = "";
	private String packagename = "";
	/**
	 * These defaults are built when the activity object is constructed, so
	 * MyApplication.getInstance() must already be available then.
	 */
	private String title = MyApplication.getInstance().getString(R.string.app_name) + MyApplication.getInstance().getString(R.string.update_title);
	private String content = MyApplication.getInstance().getString(R.string.update_content);
	Notification notification;
    NotificationManager manager;
    MyService serviceBinder;
    boolean bound;
    
    /**
     * Rounds to the nearest percent and returns 0 when total is 0 or less. For example, 512 of
     * 2048 gives 25, and 1023 of 2048 gives 50 because 49.95 rounds up.
     */
    public int getProgress(int completed, int total) {
    	
    	int percent = 0;
    	
    	if (total > 0) {
    		percent = (int)Math.round(completed * 100.0/total);
    	}
    	
		return percent;
    }
	
    private Handler mHandler = new UpdateHandler(this);
    
    private ServiceConnection mConnection = new UpdateServiceConnection(this);
	
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_alert_dialog_btn_ok:
			{
				// The notification is posted before the binder check, so the failure paths below
				// have to cancel it again.
				manager.notify(NF_ID, notification);
				
				if (serviceBinder == null) {
					manager.cancel(NF_ID);
					Toast.makeText(UpdateActivity.this, R.string.update_no, Toast.LENGTH_SHORT).show();
					break;
				} else {
					// A null return counts as failure. Progress for a download that did start
					// comes back through mHandler.
					if (serviceBinder.downloadApk(apkUrl,packagename, "dhotel", "", mHandler) == null) {
						manager.cancel(NF_ID);
						Toast.makeText(UpdateActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
					}
				}
				
				// The user is sent to the home screen, but this activity is not finished here, so
				// UpdateHandler can still update the notification and finish it later.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
				break;
			case R.id.update_alert_dialog_btn_cancel:
				manager.cancel(NF_ID);
				finish();
				break;
			default:
				break;
		}
	}
    

    @Override    
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
 
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.update_alert_dialog);
		
		if (serviceBinder == null) {
			Intent intent = new Intent(UpdateActivity.this, MyService.class);
			// Binding goes through the application context, so onDestroy must unbind through the
			// same context. bound records whether bindService succeeded.
			bound = UpdateActivity.this.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		
		if (getIntent().getStringExtra("apkurl") != null)
			apkUrl = getIntent().getStringExtra("apkurl");
		if (getIntent().getStringExtra("title") != null)
			title = getIntent().getStringExtra("title");
		if (getIntent().getStringExtra("content") != null)
			content = getIntent().getStringExtra("content");
		
		// packagename falls back to this app's own package and is used below as the RemoteViews
		// package.
		packagename = getIntent().getStringExtra("packagename");
		
		if (packagename == null) {
			packagename = MyApplication.getInstance().getPackageName();
		}
		
		View okBtn = findViewById(R.id.update_alert_dialog_btn_ok);
		okBtn.setOnClickListener(this);
		
		View cancelBtn = findViewById(R.id.update_alert_dialog_btn_cancel);
		cancelBtn.setOnClickListener(this);
		
		TextView titleView = (TextView)findViewById(R.id.update_alert_title);
        titleView.setText(title);
        TextView contentView = (TextView)findViewById(R.id.update_alert_content);
        contentView.setText(Html.fromHtml(content));
		
        notification = new Notification(
        		R.drawable.icon, 
        		UpdateActivity.this.getResources().getString(R.string.update_ing),System.currentTimeMillis()); 
        notification.icon = R.drawable.icon; 
        notification.contentView = new RemoteViews(packagename, R.layout.update_notification); 
        notification.contentView.setImageViewResource(R.id.update_notifi_icon, R.drawable.icon);
        notification.contentView.setTextViewText(R.id.update_notifi_title, MyApplication.getInstance().getString(R.string.app_name) + MyApplication.getInstance().getString(R.string.update));
        notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
        Intent notificationIntent = new Intent(UpdateActivity.this, RemoteViews.class); 
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0); 
        notification.contentIntent = contentIntent;
        // FLAG_ONGOING_EVENT stops the user from clearing the notification, so it stays until
        // NF_ID is cancelled.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        manager = (NotificationManager) UpdateActivity.this.getSystemService(NOTIFICATION_SERVICE);
        
	}


    @Override
	protected void onDestroy() {
		if (bound) {
			UpdateActivity.this.getApplicationContext().unbindService(mConnection);
		}
		
		super.onDestroy();
	}
	
}

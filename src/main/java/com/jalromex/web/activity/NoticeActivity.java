/*
 * Shows a full-screen notice dialog without a title bar, built from intent extras: a title, HTML
 * content and a logo loaded from a URL. Pressing open finishes the dialog. When type is 1 it also
 * logs a click with pushType 2 and hands landPage to the dialer or a viewer, and any other type
 * opens landPage inside MyActivity instead. The back key is swallowed, and action_type 1 also
 * hides the cancel button.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.StatRequester;
import com.jalromex.web.view.SmartImageView;
import com.jalromex.web.view.UrlImageSource;
import com.telrilio.dshsgpfw77.R;

/**
 * 通知弹窗
 * type 1 拨打电话或用浏览器打开  其他 在应用内打开页面
 *
 */
public class NoticeActivity extends Activity {
	protected static final String TAG = "AlertActivity";
	private SmartImageView icon; 
	private String packagename = "";
	private String title = "";
	private String content = "";
	private String landPage = "";
	/**
	 * 1 means open externally (dial or view) with a click stat. Every other value, including the
	 * default 0, means open the page in the app.
	 */
	private int type = 0;
	private String id = "";
	private int action_type = 0;
	private Button close;
	private Button open;
	private String adId = "";
	private String materId = "";
	private String weight = "";
	
	private int user_id;
	
	private void doStat() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("adId", adId);
			params.put("pushType", "2");
			params.put("materId", materId);
			params.put("weight", weight);
			
			StatRequester.send(NoticeActivity.this, "clickLog", params, new NoticeClickLogCallback(NoticeActivity.this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭
	 * @param v
	 */
	public void close(View v){
		finish();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.alert_dialog);
        
        if (getIntent().getStringExtra("title") != null) {
			title = getIntent().getStringExtra("title");
		}
        
        if (getIntent().getStringExtra("adId") != null) {
			adId = getIntent().getStringExtra("adId");
		}
        if (getIntent().getStringExtra("materId") != null) {
			materId = getIntent().getStringExtra("materId");
		}
        
        if (getIntent().getStringExtra("weight") != null) {
			weight = getIntent().getStringExtra("weight");
		}
        
        if (getIntent().getStringExtra("landPage") != null) {
			landPage = getIntent().getStringExtra("landPage");
		}
        if (getIntent().getStringExtra("content") != null) {
			content = getIntent().getStringExtra("content");
		}
        if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
		}
        // Int extras default to 0 when absent, which selects the in-app branch in open and keeps
        // the cancel button visible.
        type = getIntent().getIntExtra("type", 0);
        action_type = getIntent().getIntExtra("action_type", 0);
        
        
        
        close = (Button)this.findViewById(R.id.alert_dialog_btn_cancel);
        open = (Button)this.findViewById(R.id.alert_dialog_btn_ok);
        icon = (SmartImageView)this.findViewById(R.id.icon);
        // A real logo URL gets def_icon as the second argument. A missing or empty one still gets
        // an empty UrlImageSource, but with R.drawable.icon instead.
        if ((getIntent().getStringExtra("logo") != null) && (getIntent().getStringExtra("logo").length() > 0)) {
        	icon.setImage(new UrlImageSource(getIntent().getStringExtra("logo")),R.drawable.def_icon);
        } else {
        	icon.setImage(new UrlImageSource(""),R.drawable.icon);
        }
        
        
        // Since onKeyDown already swallows back, hiding the cancel button here leaves this dialog
        // with no cancel path.
        if (action_type == 1) {
        	 close.setVisibility(View.GONE);
        } else {
        	close.setVisibility(View.VISIBLE);
        }
        
        TextView titleView = (TextView)this.findViewById(R.id.alert_title);
        titleView.setText(title);
        TextView contentView = (TextView)this.findViewById(R.id.alert_content);
        // content is parsed as HTML, so markup in the extra is rendered rather than shown as text.
        contentView.setText(Html.fromHtml(content));
        
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the notice can't be dismissed with back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	public void open(View v){
		// finish() only schedules the close, so the code below still runs and starts the next
		// activity.
		finish();
        // 拨打电话或用浏览器打开
		if (type==1) {
			// Only the external branch logs a click. Pages opened inside the app are not counted.
			doStat();
			if (landPage.startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(landPage)));
			} else {
				// Unlike the tel: case, any other landPage goes to ACTION_VIEW without a scheme
				// check.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(landPage);
				intent.setData(content_url);
				startActivity(intent);
				
			}
		//查看页面
		} else{
			Intent intent = new Intent(NoticeActivity.this, MyActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("url", landPage);
			startActivity(intent);
		}
	}

}

/*
 * Reads the ad fields from the launching intent, reports a click with pushType 1 through
 * StatRequester, then hands landPage to the dialer for tel: links or to a viewer for http/https
 * links. It finishes at once, so it never stays on screen.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.StatRequester;
import com.telrilio.dshsgpfw77.R;

/**
 * 记录点击统计后，按 landPage 拨打电话或打开网页
 *
 */
public class CallActivity extends Activity {
	
	/**
	 * Each field stays an empty string when its extra is absent, so the startsWith checks and the
	 * stat parameters never see null.
	 */
	private String landPage = "";
	private String adId = "";
	private String materId = "";
	private String weight = "";
	
	private void doStat() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("adId", adId);
			params.put("pushType", "1");
			params.put("materId", materId);
			params.put("weight", weight);
			
			StatRequester.send(CallActivity.this, "clickLog", params, new ClickLogCallback(CallActivity.this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        if (getIntent().getStringExtra("landPage") != null) {
			landPage = getIntent().getStringExtra("landPage");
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
        
        // The click is logged before the redirect. Any exception from building or sending it is
        // caught inside doStat, so a failed stat never stops the launch below.
        doStat();
        
        if (landPage.startsWith("tel:")) {
        	startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(landPage)));
        } else if (landPage.startsWith("http:") || landPage.startsWith("https:")) {
        	Uri uri = Uri.parse(landPage);
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	intent.setData(uri);
        	startActivity(intent);
        } 
        
        // Any other landPage, including an empty one, opens nothing, but the activity still
        // finishes.
        finish();
        
    }

}

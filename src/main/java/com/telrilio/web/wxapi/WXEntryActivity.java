/*
 * Receives callbacks from the WeChat SDK and passes each result on to MyActivity. On creation, and
 * on every later intent, it hands the intent to IWXAPI.handleIntent with itself as the handler,
 * and the SDK then calls onResp. onResp puts the auth code and an error code into extras named
 * "code" and "resp.errCode", starts MyActivity and finishes itself.
 */
package com.telrilio.web.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalromex.web.activity.MyActivity;
import com.telrilio.dshsgpfw77.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The api must be created and registered here before any intent is handled, because
		// onNewIntent reuses this same instance.
		api = WXAPIFactory.createWXAPI(this, MyActivity.APP_ID, false);
		api.registerApp(MyActivity.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest one instead
		// of the launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Intent intent = new Intent(WXEntryActivity.this,
				MyActivity.class);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Assumes a successful response is a SendAuth.Resp; any other successful response type
			// fails this cast with ClassCastException.
			intent.putExtra("code", ((SendAuth.Resp) resp).code);
			intent.putExtra("resp.errCode", resp.errCode);
			Toast.makeText(getApplicationContext(), "resp.errCode=111111111",
					Toast.LENGTH_LONG).show();
			startActivity(intent);
			WXEntryActivity.this.finish();
			break;
		// Cancel and denial both send an empty code with the real error code, so MyActivity can
		// tell the two apart only by errCode.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			intent.putExtra("code", "");
			intent.putExtra("resp.errCode", resp.errCode);
			Toast.makeText(getApplicationContext(), "resp.errCode=22222222",
					Toast.LENGTH_LONG).show();
			startActivity(intent);
			WXEntryActivity.this.finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			intent.putExtra("code", "");
			intent.putExtra("resp.errCode", resp.errCode);
			Toast.makeText(getApplicationContext(), "resp.errCode=333333333",
					Toast.LENGTH_LONG).show();
			startActivity(intent);
			WXEntryActivity.this.finish();
			break;
		// Any other error code is reported as ERR_USER_CANCEL with an empty code, so MyActivity
		// treats it the same as a user cancel.
		default:
			intent.putExtra("code", "");
			intent.putExtra("resp.errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
			Toast.makeText(getApplicationContext(), "defult了！！！！",
					Toast.LENGTH_LONG).show();
			startActivity(intent);
			WXEntryActivity.this.finish();
			break;

		}
	}
}

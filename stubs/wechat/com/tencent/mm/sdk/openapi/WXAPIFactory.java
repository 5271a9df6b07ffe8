/*
 * Stand-in for WeChat's Android SDK, which no registry here serves. WeChat (share, pay, sign-in)
 * is an outside service and is not rebuilt: sendReq sends nothing anywhere and no pay is ever
 * reported as paid. It answers only what the device can tell:
 * - isWXAppInstalled: whether WeChat's package (com.tencent.mm) is installed;
 * - sendReq: whether the request could go (WeChat installed, its arguments valid);
 * - handleIntent: a callback intent carrying the extras EXTRA_ERR_CODE (int) and EXTRA_CODE
 *   (String) becomes a SendAuth.Resp for the handler's onResp; any other intent gives false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

	public static final String EXTRA_ERR_CODE = "wechat_stand_in.errCode";
	public static final String EXTRA_CODE = "wechat_stand_in.code";
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * The check flag is ignored here; the real SDK uses it to decide on verifying WeChat's
	 * signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean check) {
		return new IWXAPI() {
			private String registered = appId;

			// Only stores the id, unlike the real SDK, which also registers it with WeChat.
			public boolean registerApp(String id) {
				registered = id;
				return id != null && id.length() > 0;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.code = intent.getStringExtra(EXTRA_CODE);
				handler.onResp(resp);
				return true;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled() || registered == null || registered.length() == 0) {
					return false;
				}
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req message = (SendMessageToWX.Req) req;
					return message.message != null && message.message.mediaObject != null
							&& message.message.mediaObject.checkArgs();
				}
				if (req instanceof PayReq) {
					PayReq pay = (PayReq) req;
					return notEmpty(pay.partnerId) && notEmpty(pay.prepayId) && notEmpty(pay.sign);
				}
				// SendAuth.Req also gives false here, though the real SDK sends sign-in requests.
				return false;
			}
		};
	}

	private static boolean notEmpty(String value) {
		return value != null && value.length() > 0;
	}
}

/*
 * Stand-in for part of WeChat's Android SDK (no registry here serves it); see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Resp extends BaseResp {

		public String code;
	}
}

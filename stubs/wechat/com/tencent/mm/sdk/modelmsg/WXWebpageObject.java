/*
 * Stand-in for part of WeChat's Android SDK (no registry here serves it); see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;

	/** A link is required, of at most 10 KB. */
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}

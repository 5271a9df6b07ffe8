/*
 * Stand-in for part of WeChat's Android SDK (no registry here serves it); see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}

/*
 * Click-statistics callback for NoticeActivity, logging exactly as ClickLogCallback does.
 */
package com.jalromex.web.activity;

/**
 * 通知弹窗的点击统计回调
 */
final class NoticeClickLogCallback extends ClickLogCallback {

	NoticeClickLogCallback(NoticeActivity activity) {
		super(activity);
	}
}

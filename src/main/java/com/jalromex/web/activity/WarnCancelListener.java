/*
 * Cancel button of the update warning; it only dismisses, through NegativeClickListener.
 */
package com.jalromex.web.activity;

/**
 * 对话框的“取消”：关闭对话框
 */
final class WarnCancelListener extends NegativeClickListener {

	WarnCancelListener(MyActivity activity) {
		super(activity);
	}
}

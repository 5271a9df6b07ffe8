/*
 * Cancel button of the exit dialog; it only dismisses, through NegativeClickListener.
 */
package com.jalromex.web.activity;

/**
 * 对话框的“取消”：关闭对话框
 */
final class ExitCancelListener extends NegativeClickListener {

	ExitCancelListener(MyActivity activity) {
		super(activity);
	}
}

/*
 * Callback that receives the position of the newly selected page.
 */
package com.jalromex.web.view;

/**
 * 页面切换回调
 */
public interface PageSelectedListener {

	void onPageSelected(int position);
}

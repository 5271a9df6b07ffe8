/*
 * Reads the shared static ActionBarView.loadingCount when run, so overlapping loads keep the
 * progress bar visible until the count is back to 0.
 */
package com.jalromex.web.view;

import android.view.View;

/**
 * loadingCount 大于 0 时显示进度条，否则隐藏
 */
final class ProgressRunnable implements Runnable {

	final ActionBarView view;

	ProgressRunnable(ActionBarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.progressBar.setVisibility(ActionBarView.loadingCount > 0 ? View.VISIBLE : View.GONE);
	}
}

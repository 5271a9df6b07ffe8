/*
 * Runnable that asks ActionBarView's container to lay out again on whichever thread runs it.
 */
package com.jalromex.web.view;

/**
 * 重新布局 container
 */
final class ContainerRunnable implements Runnable {

	final ActionBarView view;

	ContainerRunnable(ActionBarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.container.requestLayout();
	}
}

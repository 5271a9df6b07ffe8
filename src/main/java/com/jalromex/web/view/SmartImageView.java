/*
 * Shows the default resource at once, then fetches the image through UrlImageSource on a new
 * thread. The bitmap is posted back to the view only when one arrives, so a failure leaves the
 * default image.
 */
package com.jalromex.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 在后台加载网络图片的 ImageView，加载完成前和失败时显示默认图
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(final UrlImageSource source, Integer defaultResource) {
		setImageResource(defaultResource);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = source.getBitmap();
				if (bitmap != null) {
					// post moves the update onto the view's UI thread, since the worker thread may
					// not touch the view.
					post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}
}

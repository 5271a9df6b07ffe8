/*
 * Starts MyActivity under Robolectric with native graphics after TestHost.connect(true). It runs
 * the main looper for about four seconds so replies from worker threads can arrive. It then draws
 * the window into target/splash.png and prints the URL the WebView last loaded.
 */
package com.jalromex.web;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalromex.web.activity.MyActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app with Robolectric as its host (not a test: run it with mvn test -Dtest=AppLauncher
 * while the stand-in server runs on the address in res/values/settings.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		TestHost.connect(true);
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		long end = System.currentTimeMillis() + 4000;
		// Idling every 50 ms runs posts from worker threads as they arrive instead of all at once
		// at the end.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view has been laid out by now, and its size sets the screenshot size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowWebView webView = shadowOf((android.webkit.WebView) activity.findViewById(
				com.telrilio.dshsgpfw77.R.id.webView));
		System.out.println("Splash screenshot: target/splash.png");
		System.out.println("Main page: " + webView.getLastLoadedUrl());
	}
}

package com.jalromex.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.jalromex.web.TestHost;
import com.jalromex.web.view.SmartImageView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppServer server;
	private ActivityController<MyActivity> controller;
	private MyActivity activity;

	@After
	public void tearDown() {
		server.stop();
	}

	private MyActivity start(File site, boolean network) throws Exception {
		TestHost.connect(network);
		server = TestHost.serve(site);
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		return activity = controller.get();
	}

	private boolean fling(float fromX, float toX) {
		return activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0), 1000, 0);
	}

	@Test
	public void splashShowsServerPicturesUntilFlungPastTheLast() throws Exception {
		start(new File("stubs/server/site"), true);
		assertTrue(TestHost.idleUntil(() -> activity.flipper.getChildCount() == 2
				&& picture(0) != null && picture(1) != null));
		assertEquals(View.VISIBLE, activity.logoLayout.getVisibility());
		assertEquals(360, picture(0).getBitmap().getWidth());
		assertTrue(fling(400, 100));
		assertEquals(1, activity.flipper.getDisplayedChild());
		fling(100, 400);
		assertEquals(0, activity.flipper.getDisplayedChild());
		fling(400, 100);
		fling(400, 100);
		assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
		assertEquals(View.GONE, activity.logoLayout.getVisibility());
	}

	private BitmapDrawable picture(int page) {
		SmartImageView view = (SmartImageView) activity.flipper.getChildAt(page)
				.findViewById(com.telrilio.dshsgpfw77.R.id.bs_logo);
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 360
						? (BitmapDrawable) view.getDrawable() : null;
	}

	@Test
	public void splashWithoutPicturesShowsMainPageAfterTwoSeconds() throws Exception {
		start(tmp.newFolder(), true);
		assertEquals(View.GONE, activity.mainLayout.getVisibility());
		assertTrue(TestHost.idleUntil(() -> activity.mainLayout.getVisibility() == View.VISIBLE));
		assertTrue(System.currentTimeMillis() - activity.startTime >= 2000);
		assertEquals(0, activity.flipper.getChildCount());
	}

	@Test
	public void noNetworkAsksForSettingsAndChecksAgainOnReturn() throws Exception {
		start(tmp.newFolder(), false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(com.telrilio.dshsgpfw77.R.string.net_pormpt),
				shadowOf(dialog).getMessage().toString());
		TestHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(MyActivity.checkNetOnRestart);
		controller.pause().stop().restart().start().resume();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		TestHost.click(again, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(again.isShowing());
	}

	@Test
	public void mainPageLoadsInfoPageAndRoutesLinks() throws Exception {
		start(tmp.newFolder(), true);
		assertEquals(server.url() + "web/info_showWebInfo.do?tenantid=1",
				shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(activity.webView.getSettings().getBlockNetworkImage());
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "x");
		assertFalse(activity.webView.getSettings().getBlockNetworkImage());
		android.webkit.WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/a"));
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:a@b.c"));
		assertEquals("mailto:a@b.c", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backGoesBackThenWarnsAndMenuExitAsksFirst() throws Exception {
		start(tmp.newFolder(), true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(activity.webView).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		shadowOf(activity.webView).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(com.telrilio.dshsgpfw77.R.string.logo_exit),
				ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(activity.getString(com.telrilio.dshsgpfw77.R.string.confirm_exit),
				shadowOf(activity.exitDialog).getMessage().toString());
		TestHost.click(activity.exitDialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.exitDialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void updatePromptWaitsForNextTimeOrDownloads() throws Exception {
		start(TestHost.withUpdate(tmp.newFolder(), "new things", false), true);
		assertTrue(TestHost.idleUntil(() -> activity.updateDialog != null));
		assertEquals("new things", shadowOf(activity.updateDialog).getMessage().toString());
		TestHost.click(activity.updateDialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.updateDialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.showWarnDialog(server.url() + "update.apk", "again", "Next time");
		TestHost.click(activity.updateDialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		File apk = new File(TestHost.downloads(), "update.apk");
		assertTrue(TestHost.idleUntil(() -> apk.length() == 60000));
	}

	@Test
	public void forcedUpdateHasOneButtonAndClosesWhenDismissed() throws Exception {
		start(TestHost.withUpdate(tmp.newFolder(), "must", true), true);
		assertTrue(TestHost.idleUntil(() -> activity.updateDialog != null));
		assertFalse(activity.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		activity.updateDialog.cancel();
		assertTrue(TestHost.idleUntil(() -> activity.isFinishing()));
	}

	@Test
	public void pageDownloadNeedsNetworkThenSavesFile() throws Exception {
		start(new File("stubs/server/site"), false);
		String url = server.url() + "pics/1.png";
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "image/png", 2328);
		assertEquals(activity.getString(com.telrilio.dshsgpfw77.R.string.net_server_error),
				ShadowToast.getTextOfLatestToast());
		TestHost.connect(true);
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "image/png", 2328);
		File saved = new File(TestHost.downloads(), "1.png");
		assertTrue(TestHost.idleUntil(() -> saved.length() == 2328));
	}

	@Test
	public void fileChooserHandsPickedFileToPage() throws Exception {
		start(tmp.newFolder(), true);
		final List<Uri[]> picked = new ArrayList<Uri[]>();
		shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView,
				new ValueCallback<Uri[]>() {
					public void onReceiveValue(Uri[] value) {
						picked.add(value);
					}
				}, null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(22, started.requestCode);
		Intent chooser = started.intent;
		Uri file = Uri.parse("content://files/a.txt");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked.get(0)[0]);
	}

	@Test
	public void fullScreenVideoCoversPageUntilBack() throws Exception {
		start(tmp.newFolder(), true);
		View video = new View(activity);
		final boolean[] hidden = { false };
		shadowOf(activity.webView).getWebChromeClient().onShowCustomView(video,
				new WebChromeClient.CustomViewCallback() {
					public void onCustomViewHidden() {
						hidden[0] = true;
					}
				});
		assertEquals(activity.frameLayout, video.getParent());
		assertEquals(View.GONE, activity.webView.getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertTrue(hidden[0]);
	}

	@Test
	public void phoneInfoIsEncodedDeviceJson() throws Exception {
		start(tmp.newFolder(), true);
		JSONObject info = new JSONObject(URLDecoder.decode(activity.getPhoneInfo(), "UTF-8"));
		assertEquals("2", info.getString("OS"));
		assertEquals(android.os.Build.MODEL, info.getString("MODEL"));
		assertEquals(activity.webView.getUrl(), info.getString("SOURCE_URL"));
		assertTrue(info.getString("RESOLUTION").matches("\\d+\\*\\d+"));
	}
}

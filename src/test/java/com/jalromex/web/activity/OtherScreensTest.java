package com.jalromex.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalromex.web.MyService;
import com.jalromex.web.TestHost;
import com.jalromex.web.view.ActionBarView;
import com.telrilio.dshsgpfw77.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		TestHost.connect(true);
		server = TestHost.serve(TestHost.withUpdate(tmp.newFolder(), "memo", false));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void secondActivityLoadsUrlAndShowsLoading() {
		SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
				new Intent().putExtra("url", "http://page/2")).setup().get();
		assertEquals("http://page/2", shadowOf(activity.webView).getLastLoadedUrl());
		ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ProgressBar progress = (ProgressBar) ((ActionBarView) page.getChildAt(0)).getChildAt(2);
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "http://page/2", null);
		shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 30);
		TestHost.idleUntil(() -> true);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertTrue(activity.dialog.isShowing());
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "http://page/2");
		shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
		TestHost.idleUntil(() -> true);
		assertEquals(View.GONE, progress.getVisibility());
		assertFalse(activity.dialog.isShowing());
	}

	@Test
	public void callActivityLogsClickThenDialsOrOpens() {
		CallActivity call = Robolectric.buildActivity(CallActivity.class, new Intent()
				.putExtra("landPage", "tel:10086").putExtra("adId", "7")).setup().get();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertTrue(call.isFinishing());
		assertTrue(TestHost.idleUntil(() -> server.clicks.size() == 1));
		assertEquals("1", server.clicks.get(0).get("pushType"));
		assertEquals("7", server.clicks.get(0).get("adId"));

		call = Robolectric.buildActivity(CallActivity.class,
				new Intent().putExtra("landPage", "http://land")).setup().get();
		Intent view = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://land", view.getDataString());
		call = Robolectric.buildActivity(CallActivity.class,
				new Intent().putExtra("landPage", "https://land")).setup().get();
		assertEquals("https://land", shadowOf(call).getNextStartedActivity().getDataString());
	}

	@Test
	public void noticeOpenDialsForTypeOneAndShowsPageOtherwise() {
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()
				.putExtra("title", "T").putExtra("content", "<b>C</b>").putExtra("landPage", "tel:1")
				.putExtra("type", 1).putExtra("action_type", 1)).setup().get();
		assertEquals(View.GONE, notice.findViewById(R.id.alert_dialog_btn_cancel).getVisibility());
		notice.findViewById(R.id.alert_dialog_btn_ok).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(notice).getNextStartedActivity().getAction());
		assertTrue(TestHost.idleUntil(() -> server.clicks.size() == 1));
		assertEquals("2", server.clicks.get(0).get("pushType"));

		notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()
				.putExtra("landPage", "http://news/1").putExtra("type", 0)).setup().get();
		assertEquals(View.VISIBLE, notice.findViewById(R.id.alert_dialog_btn_cancel).getVisibility());
		notice.findViewById(R.id.alert_dialog_btn_ok).performClick();
		Intent toMain = shadowOf(notice).getNextStartedActivity();
		MyActivity main = Robolectric.buildActivity(MyActivity.class, toMain).setup().get();
		assertEquals("http://news/1", shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void updateActivityDownloadsThroughServiceWithProgress() {
		MyService service = Robolectric.buildService(MyService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MyService.class), service.onBind(null));
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				new Intent().putExtra("apkurl", server.url() + "update.apk")).setup().get();
		TestHost.idleUntil(() -> update.serviceBinder != null);
		update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		Intent started = shadowOf(update).getNextStartedActivity();
		if (Intent.ACTION_VIEW.equals(started.getAction())) { // the download may finish and open first
			started = shadowOf(update).getNextStartedActivity();
		}
		assertEquals(Intent.CATEGORY_HOME, started.getCategories().iterator().next());
		assertTrue(TestHost.idleUntil(() -> update.isFinishing()));
		View shown = update.notification.contentView.apply(update, new FrameLayout(update));
		assertEquals("100%", ((TextView) shown.findViewById(R.id.textView1)).getText().toString());
		assertEquals(60000, new File(TestHost.downloads(), "update.apk").length());
	}

	@Test
	public void updateActivityWithoutServiceSaysSo() {
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), MyService.class));
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				new Intent().putExtra("apkurl", server.url() + "update.apk")).setup().get();
		update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		assertEquals(update.getString(R.string.update_no), ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());
	}
}

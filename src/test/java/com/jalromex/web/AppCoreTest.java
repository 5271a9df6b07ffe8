/*
 * Robolectric tests for StatRequester, UpdateDownloader and the dialog helper, run against a local
 * AppServer that serves a temporary site folder prepared by TestHost. The server starts before
 * each test and stops after it. Worker threads post to the main looper, so each test waits with
 * TestHost.idleUntil for the messages it expects before asserting.
 */
package com.jalromex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.RequestCallback;
import com.jalromex.web.net.StatRequester;
import com.jalromex.web.net.UpdateDownloader;
import com.jalromex.web.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh temporary folder for each test keeps served files from carrying over between
		// tests.
		server = TestHost.serve(TestHost.withUpdate(tmp.newFolder("site"), "fixes", false));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void requestCarriesCommonParamsAndAnswersOnCallback() {
		// Successes and failures go into one list so both the count and the kind of each callback
		// can be checked.
		final List<Object> answers = new ArrayList<Object>();
		RequestCallback callback = new RequestCallback() {
			public void onSuccess(JSONObject json) {
				answers.add(json);
			}

			public void onFailure(Exception e) {
				answers.add(e);
			}
		};
		DHotelRequestParams params = new DHotelRequestParams();
		// A value with a space and an ampersand checks that the value is encoded and reaches the
		// server intact.
		params.put("adId", "a b&c");
		StatRequester.send(RuntimeEnvironment.getApplication(), "clickLog", params, callback);
		assertTrue(TestHost.idleUntil(() -> answers.size() == 1));
		assertEquals("ok", ((JSONObject) answers.get(0)).optString("result"));
		assertEquals("a b&c", server.clicks.get(0).get("adId"));
		// tenantid is added by buildCommonParams from Utils.channelId, which the test expects to
		// be "1".
		assertEquals("1", server.clicks.get(0).get("tenantid"));

		// Null parameters still get tenantid; an unknown action must reach onFailure as the second
		// answer.
		StatRequester.request(RuntimeEnvironment.getApplication(), "missing", null, callback);
		assertTrue(TestHost.idleUntil(() -> answers.size() == 2));
		assertTrue(answers.get(1) instanceof Exception);
	}

	@Test
	public void downloadWritesFileWithProgressAndReportsFailure() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A Message is recycled once handleMessage returns, so a copy is stored.
				Message copy = new Message();
				copy.copyFrom(msg);
				messages.add(copy);
			}
		};
		File dir = new File(tmp.getRoot(), "downloads");
		// With appName dhotel and an empty version the fallback name would be dhotel.apk, but the
		// URL's last segment, update.apk, is used.
		UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication(),
				server.url() + "update.apk", dir.getPath(), "p", "dhotel", "", handler);
		downloader.init();
		downloader.start();
		assertTrue(TestHost.idleUntil(() -> !messages.isEmpty()
				&& messages.get(messages.size() - 1).what == UpdateDownloader.DOWNLOAD_COMPLETE));
		// The served update file is expected to be 60000 bytes.
		assertEquals(60000, new File(dir, "update.apk").length());
		// The message before COMPLETE must be the last progress message, reporting 60000 of 60000
		// bytes.
		Message last = messages.get(messages.size() - 2);
		assertEquals(UpdateDownloader.DOWNLOAD_PROGRESS, last.what);
		assertEquals(60000, last.getData().getInt("completed"));
		assertEquals(60000, last.getData().getInt("total"));

		messages.clear();
		// The server lacks this file, so the first message must be DOWNLOAD_FAIL, with no progress
		// before it.
		downloader = new UpdateDownloader(RuntimeEnvironment.getApplication(),
				server.url() + "none.apk", dir.getPath(), "p", "dhotel", "", handler);
		downloader.init();
		downloader.start();
		assertTrue(TestHost.idleUntil(() -> !messages.isEmpty()));
		assertEquals(UpdateDownloader.DOWNLOAD_FAIL, messages.get(0).what);
	}

	@Test
	public void twoButtonDialogHasOneButtonWithoutNegativeText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogInterface.OnClickListener none = null;
		AlertDialog two = Utils.createTwoButtonDialog(activity, "m", "yes", "no", none, none);
		assertTrue(two.isShowing());
		// With both labels set, the negative button exists and shows its text.
		assertEquals("no", two.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		AlertDialog one = Utils.createTwoButtonDialog(activity, "m", "yes", "", none, none);
		// An empty negative label sets no negative button, so that button is not shown.
		assertFalse(one.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
	}
}

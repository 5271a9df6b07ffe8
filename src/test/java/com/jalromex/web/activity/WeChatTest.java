package com.jalromex.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.jalromex.web.TestHost;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telrilio.dshsgpfw77.R;
import com.telrilio.web.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	private AppServer server;
	private ActivityController<MyActivity> controller;
	private MyActivity activity;

	@Before
	public void setUp() throws Exception {
		TestHost.connect(true);
		server = TestHost.serve(new File("stubs/server/site"));
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		server.stop();
		MyActivity.theUrl = "";
	}

	private void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void shareNeedsAppIdAndWeChat() {
		activity.shareByWeixin("", "http://page", 3, "", "text", "title");
		assertEquals(activity.getString(R.string.xml_share_no_open), ShadowToast.getTextOfLatestToast());
		activity.shareByWeixin("wx1", "http://page", 3, "", "text", "title");
		assertEquals(activity.getString(R.string.share_no_weixin), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.req);
	}

	@Test
	public void shareSendsPageLinkTitleAndThumbnail() {
		installWeChat();
		activity.shareByWeixin("wx1", "http://page/3", 3, server.url() + "pics/1.png", "text", "My title");
		assertTrue(activity.pDialog.isShowing());
		assertTrue(TestHost.idleUntil(() -> activity.req != null && !activity.pDialog.isShowing()));
		assertEquals("http://page/3", activity.req.message.mediaObject.webpageUrl);
		assertEquals("My title", activity.req.message.title);
		assertEquals("text", activity.req.message.description);
		assertTrue(activity.req.message.thumbData.length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, activity.req.scene);
		assertTrue(activity.api.sendReq(activity.req));

		activity.req = null;
		activity.shareByWeixin("wx1", "http://page/2", 2, "", "text", "");
		assertTrue(TestHost.idleUntil(() -> activity.req != null));
		assertEquals(server.url() + "web/info_shareDetail.do?tenantid=1", activity.req.message.mediaObject.webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, activity.req.scene);
	}

	@Test
	public void payThenResumeLoadsSuccessUrl() {
		installWeChat();
		activity.payByWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s", "", "http://ok", "http://fail", "http://cancel");
		activity.payByWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s", "", "http://other", "", "");
		controller.pause().resume();
		assertEquals("http://ok", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void payAnswerPicksCancelOrFailPageAndUnsentPayShowsNone() {
		activity.payByWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s", "", "http://ok", "http://fail", "http://cancel");
		controller.pause().resume();
		assertNotEquals("http://ok", shadowOf(activity.webView).getLastLoadedUrl());

		installWeChat();
		activity.payByWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s", "", "http://ok", "http://fail", "http://cancel");
		controller.pause().newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2)).resume();
		assertEquals("http://cancel", shadowOf(activity.webView).getLastLoadedUrl());
		activity.payByWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s", "", "http://ok", "http://fail", "http://cancel");
		controller.pause().newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, -1)).resume();
		assertEquals("http://fail", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void loginCallbackLoadsServerCallbackWithCode() {
		MyActivity.theUrl = "http://shop/p?a=1&b=2";
		Intent callback = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_CODE, "c0de");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
		Intent toMain = shadowOf(entry).getNextStartedActivity();
		assertTrue(entry.isFinishing());
		MyActivity main = Robolectric.buildActivity(MyActivity.class, toMain).setup().get();
		assertEquals(server.url() + "webmall/appWeiXinLoginCallback.do?ErrCode=0&code=c0de"
				+ "&redirect_uri=http%3A%2F%2Fshop%2Fp%3Fa%3D1%26b%3D2&tenantid=1&from=0",
				shadowOf(main.webView).getLastLoadedUrl());

		callback.putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2);
		entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
		toMain = shadowOf(entry).getNextStartedActivity();
		assertEquals("", toMain.getStringExtra("code"));
		assertEquals(-2, toMain.getIntExtra("resp.errCode", 0));
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}

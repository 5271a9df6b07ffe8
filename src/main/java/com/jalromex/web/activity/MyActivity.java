/*
 * Hosts the app's main screen: a splash area with a static logo and a swipeable carousel of server
 * pictures, then a WebView that loads the server's main page. The activity itself is exposed to
 * page scripts under the name "injs". onCreate records the start time, checks the network,
 * requests the logo pictures and calls initviews to configure and load the WebView. Page scripts
 * can read device data, start WX sharing or payment, or open the SMS composer. payByWechat stores
 * result URLs that onResp later loads, and static fields hold values shared with other classes.
 */
package com.jalromex.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalromex.web.MyApplication;
import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.StatRequester;
import com.jalromex.web.net.UpdateDownloader;
import com.jalromex.web.util.Utils;
import com.jalromex.web.view.PageControlView;
import com.jalromex.web.view.SmartImageView;
import com.jalromex.web.view.UrlImageSource;
import com.telrilio.dshsgpfw77.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivity extends Activity implements
		GestureDetector.OnGestureListener, IWXAPIEventHandler, Runnable {
	WebView webView;
	/**
	 * Holds the splash content; close() hides it and shows mainLayout in its place.
	 */
	LinearLayout logoLayout;
	/**
	 * Gets one inflated business_logo page per picture added by addLogoViews; onFling pages
	 * through it.
	 */
	ViewFlipper flipper;
	private ImageView iv_logo;
	LinearLayout mainLayout;
	AlertDialog exitDialog;
	/**
	 * Item id of the only menu entry, added in onCreateOptionsMenu and matched in
	 * onOptionsItemSelected.
	 */
	private final static int MENU_ITEM_COUNTER = 1;
	ProgressDialog pDialog;
	SendMessageToWX.Req req;
	IWXAPI api;
	/**
	 * Request code that onActivityResult matches before handing the chosen file to mUploadMessage.
	 */
	static final int FILECHOOSER_RESULTCODE = 22;
	public static final int REQUEST_SELECT_FILE = 100;
	/**
	 * notification设置
	 */

	@SuppressWarnings("deprecation")
	private Notification notification;
	/**
	 * Set in doupdate; the same NF_ID is used to post the progress notification and to cancel it
	 * when no external storage is mounted.
	 */
	private NotificationManager manager;
	private final int NF_ID = 9999;
	public static String shareurl = "";
	/**
	 * SuccessUrl, FailUrl and CancelUrl are filled by payByWechat and read by onResp; onKeyDown
	 * also treats a non-empty SuccessUrl as a marker.
	 */
	private String SuccessUrl = "";
	private String FailUrl = "";
	private String CancelUrl = "";
	public static String server = "";
	public static String tenantid = "";
	public static String title = "";
	public static String desc = "";
	public static String showpic = "";
	public static String opt = "";
	public static int warn = 0;
	public static String phoneNum = "";
	public static String from_msg = "";
	public static boolean shopClose = false;
	/**
	 * Overwritten with the app id each time payByWechat starts a payment.
	 */
	public static String APP_ID = "";
	/**
	 * Sent Uri-encoded as redirect_uri when onResume builds the login callback URL.
	 */
	public static String theUrl = "";
	List popList = null;
	protected static final String TAG = "MainActivity";
	AlertDialog netErrorDialog = null;
	AlertDialog updateDialog;
	private Dialog loadingDialog;
	private LinearLayout loadingLayout;
	/**
	 * True only while a payment request that api.sendReq accepted is pending; payByWechat ignores
	 * new calls until onResp or onResume clears it.
	 */
	private boolean wxPay = false;

	private GestureDetector detector;
	/**
	 * Message codes for mHandler; run() posts SHOW_LIST once the splash minimum has passed.
	 */
	public final static int LOGO = 0;
	public final static int GET_LIST = 1;
	public final static int SHOW_LIST = 2;
	public final static int SHOW_UPDATE = 3;
	public final static int SHOW_MAIN = 4;
	/**
	 * Set in onCreate; run and addLogoViews measure the two-second splash minimum from this
	 * moment.
	 */
	long startTime = 0;
	SharedPreferences mPreferences = null;
	/**
	 * When another class sets this, the next onRestart clears it and rechecks the network once.
	 */
	public static boolean checkNetOnRestart = false;

	boolean showLogo = false;
	/**
	 * Built once when the instance is created, so a serverhost applied later by addLogoViews does
	 * not change this string.
	 */
	private String mainPageUrl = StatRequester.serverUrl
			+ "web/info_showWebInfo.do?"
			+ StatRequester.buildCommonParams(null).toString();
	/**
	 * Same base and common parameters plus num=2; onResume loads it for intent type 1 when no url
	 * extra is given.
	 */
	private String messageUrl = StatRequester.serverUrl
			+ "web/info_makeList.do?"
			+ StatRequester.buildCommonParams(null).toString() + "&num=2";

	private PageControlView pageControl;

	private CustomViewChromeClient chromeClient;
	FrameLayout frameLayout = null;

	/**
	 * Shared with UpdateDownloader in doupdate and target of the SHOW_LIST message from run().
	 */
	Handler mHandler = new MyActivityHandler(this);

	// 供页面的 WebChromeClient 设置文件选择回调
	static void setUploadMessage(MyActivity activity, ValueCallback uploadMessage) {
		// Static so other classes can store the file-chooser callback; onActivityResult answers it
		// once and clears it.
		activity.mUploadMessage = uploadMessage;
	}

	/**
	 * Runs on the thread started by addLogoViews. It polls every 200 ms until 2000 ms have passed
	 * since startTime, then posts SHOW_LIST. Example: started 800 ms after startTime, it sleeps
	 * about six times before posting.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - startTime >= 2000) {
					break;
				} else {
					Thread.sleep(200);
				}
			}
			Message msg = new Message();
			msg.what = MyActivity.SHOW_LIST;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void addLogoViews(JSONObject json, boolean resume) {
		try {
			// A non-empty serverhost replaces StatRequester.serverUrl with a trailing slash, so
			// later picture URLs use the new host.
			String serverhost = json.optString("serverhost", "").trim();
			if (serverhost != null && !serverhost.equals("")) {
				StatRequester.serverUrl = serverhost + "/";
			}
			// getJSONArray throws when the key is missing; the catch below then calls close().
			JSONArray picfile = json.getJSONArray("picfile");
			if (picfile == null || picfile.length() == 0) {
				// On a resume call an empty list changes nothing. Otherwise the splash either
				// waits out its two-second minimum on a thread or closes at once.
				if (!resume) {
					if (System.currentTimeMillis() - startTime < 2 * 1000) {
						new Thread(this).start();
					} else {
						close();
					}
				}
				return;
			}
			for (int i = 0; i < picfile.length(); i++) {
				JSONObject object = picfile.getJSONObject(i);
				View view = LayoutInflater.from(MyActivity.this).inflate(
						R.layout.business_logo, null);
				view.findViewById(R.id.pop_title).setVisibility(View.GONE);
				view.findViewById(R.id.pop_content).setVisibility(View.GONE);
				view.findViewById(R.id.linearLayout1).setVisibility(View.GONE);

				SmartImageView advLogo = ((SmartImageView) view
						.findViewById(R.id.bs_logo));
				advLogo.setImage(
						new UrlImageSource(StatRequester.serverUrl
								+ object.optString("pic", "").substring(1)),
						R.drawable.def_icon);
				advLogo.setScaleType(ImageView.ScaleType.FIT_XY);
				flipper.addView(view);
			}
			// Swaps the splash to the carousel: the logo layout stays visible, the flipper slides
			// in and the static logo slides out.
			logoLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			flipper.setVisibility(View.VISIBLE);
			flipper.startAnimation(AnimationUtils.loadAnimation(
					MyApplication.getInstance(), R.anim.slide_left_in));
			iv_logo.setVisibility(View.GONE);
			iv_logo.startAnimation(AnimationUtils.loadAnimation(
					MyApplication.getInstance(), R.anim.slide_left_out));
		} catch (Exception e) {
			close();
		}

	}

	private void alertNetError() {
		final String setting = getString(R.string.net_setting);
		final String cancel = getString(R.string.xml_cancel);
		// Two-button dialog (network settings / cancel); the listeners and key listener receive
		// this activity.
		netErrorDialog = Utils.createIconDialog(this,
				getString(R.string.friend_warn), getString(R.string.net_pormpt), setting, cancel,
				new PositiveClickListener(this), new NegativeClickListener(this));
		netErrorDialog.setOnKeyListener(new KeyListener(this));
	}

	/**
	 * Appends the current time in milliseconds to type, or returns only the time when type is
	 * null, so ids differ between calls made in different milliseconds.
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Ends the splash: shown main content, hidden logo layout and carousel. Used on errors, on a
	 * swipe past the last page and by closeLogo.
	 */
	final void close() {
		mainLayout.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.GONE);
		flipper.setVisibility(View.GONE);
	}

	final void doupdate(String uri, String type) {
		// Posts an ongoing notification whose progress bar starts at 0 of 100 before any download
		// starts.
		notification = new Notification(R.drawable.icon, getResources()
				.getString(R.string.update_ing), System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		notification.contentView.setImageViewResource(R.id.update_notifi_icon,
				R.drawable.icon);
		notification.contentView.setTextViewText(
				R.id.update_notifi_title,
				MyApplication.getInstance().getString(R.string.app_name)
						+ getResources().getString(R.string.update));

		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
				false);
		Intent notificationIntent = new Intent(this, RemoteViews.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(NF_ID, notification);
		String state = Environment.getExternalStorageState();
		String sdRoot = "";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Prefers the public Downloads directory. Otherwise it builds a folder under the
			// storage root from the Downloads name followed by type, such as "/music".
			if (Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).exists()) {
				sdRoot = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).toString();
			} else {
				try {
					File dir = Environment.getExternalStorageDirectory();
					String root = dir.getPath();
					File file = new File(
							root + "/" + Environment.DIRECTORY_DOWNLOADS
									+ type + "/");
					// The mkdirs result is not checked; an exception here leaves sdRoot empty.
					file.mkdirs();
					sdRoot = file.getPath();
				} catch (Exception e) {
				}
			}
			// The downloader gets mHandler and this activity; the activity then finishes right
			// after start().
			UpdateDownloader downloader = new UpdateDownloader(MyActivity.this,
					uri, sdRoot, getPackageName(), "dhotel", "", mHandler);
			downloader.init();
			Utils.loadDeviceInfo();
			downloader.setNetworkName(Utils.networkName);
			UpdateDownloader.setActivity(this);
			downloader.start();
			finish();

		} else {
			manager.cancel(NF_ID);
			Log.i("TAG", "No SdCard, Can't update!");
		}
	}

	private void getAppLogo() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			// Asks the server for "info_openPic" with default parameters; the reply goes to
			// AppLogoCallback.
			StatRequester.request(MyActivity.this, "info_openPic", params,
					new AppLogoCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getControls() {
		try {
			Method method = Class.forName("android.webkit.WebView").getMethod(
					"getZoomButtonsController");
			method.invoke(MyActivity.this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initviews() {
		// Every WebView setting is applied before loadUrl at the end of this method.
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Appends a fixed token to the default user agent, so every page request carries it.
		String ua = webView.getSettings().getUserAgentString() + " Rong/2.0";
		WebSettings webSettings = webView.getSettings();
		webSettings.setUserAgentString(ua);
		// 支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);// 启用storage
		webSettings.setAllowFileAccess(true);
		// setDefaultTextEncodingName is called again below with UTF-8, and that later call is the
		// one that stays.
		webSettings.setDefaultTextEncodingName("GBK");
		// Network images are blocked again below with setBlockNetworkImage(true); the last call
		// decides.
		webSettings.setBlockNetworkImage(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDatabaseEnabled(true);
		String databasePath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databasePath);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setSoundEffectsEnabled(true);
		webView.requestFocusFromTouch();
		webView.setDownloadListener(new DownloadHandler(this));
		getLayoutInflater().inflate(R.layout.progress_layout, null)
				.findViewById(R.id.theme_loading_layout);

		webView.setWebViewClient(new PageWebViewClient(this));
		// On Honeycomb and later, pinch zoom stays enabled but the on-screen zoom buttons are
		// hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		} else
			getControls();

		// Images load automatically only from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		chromeClient = new CustomViewChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		// injs, 与js交互 alert js调用次方法
		webView.addJavascriptInterface(this, "injs");

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(mainPageUrl);
	}

	public static boolean isAction() {
		// Returns true only when the topmost task's top activity belongs to this app's package; an
		// empty task list gives false.
		ActivityManager activityManager = (ActivityManager) MyApplication
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager
				.getRunningTasks(1);
		boolean flag = false;
		if (!list.isEmpty()) {
			ComponentName componentName = list.get(0).topActivity;
			if (componentName.getPackageName().equals(
					MyApplication.getInstance().getPackageName())) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sends touches to the gesture detector so onFling can page the splash carousel.
		return detector.onTouchEvent(event);
	};

	final void openurl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Opens the URL in the stock browser when that package is installed; otherwise the system
		// picks a handler for ACTION_VIEW.
		if (Utils.isPackageInstalled(getApplicationContext(),
				"com.android.browser")) {
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// 当点击返回键同时为键盘按下事件同时不重复的时候
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// While the page shows a custom full-screen view, Back only closes that view.
			if (customView == null) {
				if (webView.canGoBack()) {
					// A non-empty SuccessUrl makes one Back step three history entries back and
					// clears the marker, so the next Back is a normal one.
					if (!"".equals(SuccessUrl)) {
						SuccessUrl = "";
						webView.goBackOrForward(-3);
					} else {
						webView.goBack(); // goBack()表示返回WebView的上一页面
					}
				} else {
					// Without history, exiting takes two Back presses within 5000 ms. Example:
					// presses at 0 and 3000 ms exit; at 0 and 6000 ms the second only shows the
					// toast again.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						if (System.currentTimeMillis() - lastBackTime > 5000) {
							Toast.makeText(MyActivity.this, R.string.logo_exit,
									Toast.LENGTH_SHORT).show();
							lastBackTime = System.currentTimeMillis();
						} else {
							finish();
							System.exit(0);
						}
					}
				}
			} else {
				chromeClient.onHideCustomView();
			}
		} else {
			ret = super.onKeyDown(keyCode, event); // 其他一律交给super的onKeyDown()方法，由父类执行
		}

		return ret;
	}

	private void setIconEnable(Menu menu, boolean enable) {
		try {
			// Reflects on the framework's MenuBuilder to show icons in the options menu. Any
			// failure is only logged and the menu still works without icons.
			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);

			// MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
			m.invoke(menu, enable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showWarnDialog(final String url, String force, final String type) {
		// force goes where the exit dialog passes its message and type where it passes the cancel
		// label. The dismiss listener also receives type.
		updateDialog = Utils.createTwoButtonDialog(this, force,
				getString(R.string.update_now), type,
				new WarnUpdateListener(this, url), new WarnCancelListener(this));
		updateDialog.setOnDismissListener(new WarnDismissListener(this, type));
	}

	// 关闭启动页
	public void closeLogo(View v) {
		close();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public void download(String url, int id) {

		if (Utils.isNetworkConnected(MyActivity.this)) {
			// Maps id 1 to "/Image", 2 to "/music" and any other value to "/video", used by
			// doupdate as a folder suffix.
			String type = id == 1 ? "/Image" : id == 2 ? "/music" : "/video";
			doupdate(url, type);
		} else {
			Toast.makeText(MyActivity.this, getString(R.string.net_server_error),
					Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public String getImei() {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		} finally {
			return imei;
		}
	}

	/**
	 * Collects device fields into a JSON object and URL-encodes it as UTF-8, so the page must
	 * decode it before parsing. The return in finally yields "" when encoding or any step fails.
	 */
	@JavascriptInterface
	public String getPhoneInfo() {
		String phoneinfo = "";
		try {
			Utils.loadDeviceInfo();
			Map<String, String> info = new HashMap<String, String>();
			info.put("UDID", Utils.uid);
			info.put("BRAND", Utils.manufacturer);
			info.put("MODEL", Utils.deviceName);
			info.put("IMEI", Utils.imei);
			info.put("MAC", Utils.macAddress);
			info.put("OS", "2");
			info.put("SYSTEM_VERSION", Utils.releaseVersion);
			info.put("RESOLUTION", Utils.screen);
			// A null URL is stored as "", so SOURCE_URL is always present.
			if (webView.getUrl() != null) {
				info.put("SOURCE_URL", webView.getUrl());
			} else {
				info.put("SOURCE_URL", "");
			}
			info.put("CITY", Utils.location);
			info.put("SOURCE_TYPE", "1");
			phoneinfo = URLEncoder.encode(new JSONObject(info).toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			return phoneinfo;
		}
	}

	// 返回首页
	public void goHome(View v) {
		MyActivity.this.finish();
	}

	public void init() {

	}

	/**
	 * Runs Utils.initialize only with a network connection; otherwise it shows the settings
	 * dialog.
	 */
	public void isNet() {
		if (Utils.isNetworkConnected(MyActivity.this)) {
			Utils.initialize();
		} else {
			alertNetError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled or empty results send null, so the callback is always answered and then
		// cleared for the next chooser.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除Title

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Creates and registers the WX API; payByWechat and shareByWeixin later replace api with
		// their own app id.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.registerApp("YOUR_WX_APP_ID");
		MyApplication.isReady = true;
		setContentView(R.layout.activity_main);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeigh = displayMetrics.heightPixels;
		// Stores the screen size as "width*height", e.g. "1080*1920", in Utils and in the "DHotel"
		// preferences.
		Utils.screen = screenWidth + "*" + screenHeigh;
		getSharedPreferences("DHotel", Context.MODE_PRIVATE).edit().putString(
				"screen", Utils.screen).apply();

		// Recorded before the logo request, so the splash minimum counts from creation.
		startTime = System.currentTimeMillis();
		mPreferences = getSharedPreferences("DHotelService",
				Context.MODE_PRIVATE);
		pageControl = (PageControlView) findViewById(R.id.pageControl);
		pageControl.setDotDrawables(R.drawable.circle_011, R.drawable.circle_021);
		logoLayout = (LinearLayout) findViewById(R.id.logo_layout);
		logoLayout.setVisibility(View.VISIBLE);

		flipper = (ViewFlipper) findViewById(R.id.logo_viewflipper);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		flipper.setVisibility(View.GONE);
		detector = new GestureDetector(this);
		popList = new ArrayList();
		isNet();

		if (getIntent() != null)
			from_msg = getIntent().getStringExtra("from_msg");
		pageControl.setVisibility(View.GONE);
		getAppLogo();
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mainLayout.setVisibility(View.GONE);
		initviews();

		Utils.initialize();
		// Restores the WebView history after initviews has already started loading the main page.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	private ValueCallback mUploadMessage;
	private ValueCallback uploadMessage;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Enables menu icons before adding the single exit item that carries one.
		setIconEnable(menu, true);
		MenuItem menuItem = menu
				.add(0, MENU_ITEM_COUNTER, 0, getString(R.string.exit));
		menuItem.setIcon(getResources().getDrawable(R.drawable.exit_icon));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal move of more than 20 px pages the carousel. A leftward swipe on the last page
	 * closes the splash; for example, with 3 pages and idx 2 it calls close(). A rightward swipe
	 * at idx 0 changes nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = true;
		// With no carousel pages the fling is not consumed.
		if (flipper == null || flipper.getChildCount() == 0) {
			return false;
		}
		int idx = flipper.getDisplayedChild(); // 获得显示的页面索引
		if (e1.getX() - e2.getX() > 20) { // 如果滑动距离大于20，显示跟随手指的滑动动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in)); // 指定滑动动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out)); // 指定滑动动画
			if (idx >= flipper.getChildCount() - 1) // 判断是否为最后一个View，如果是，则关闭LOGO页
			{
				close();
			} else {
				flipper.showNext(); // 显示下一个页面
				pageControl.refreshDots(idx + 1); // 刷新底部指示点
			}
		} else if (e1.getX() - e2.getX() < -20) { // 手指向右移动，显示上一页面
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			if (idx > 0) {
				flipper.showPrevious();
			}
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent lets onResume read the new extras, and handleIntent passes WX results to onReq
		// and onResp.
		setIntent(intent);
		if (api != null) {
			api.handleIntent(intent, this);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_COUNTER:
			// Shows the exit confirmation; the two listeners receive this activity.
			exitDialog = Utils.createTwoButtonDialog(this,
					getString(R.string.confirm_exit),
					getString(R.string.xml_sure),
					getString(R.string.xml_cancel), new ExitConfirmListener(
							MyActivity.this), new ExitCancelListener(
							MyActivity.this));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Acts only while a payment is pending and clears the flag first, so a second response is
		// ignored. ERR_OK loads SuccessUrl, ERR_USER_CANCEL loads CancelUrl and any other code
		// loads FailUrl.
		if (wxPay) {
			wxPay = false;
			webView.loadUrl(resp.errCode == BaseResp.ErrCode.ERR_OK ? SuccessUrl
					: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? CancelUrl : FailUrl);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the check, so each request triggers one network check.
		if (checkNetOnRestart) {
			checkNetOnRestart = !checkNetOnRestart;
			isNet();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wxPay) {
			wxPay = false;
			webView.loadUrl(SuccessUrl);
		}
		if (getIntent() != null) {
			// An intent with "type" 0 loads the main page; type 1 loads the given url extra or,
			// without one, the message list.
			if (-1 != getIntent().getIntExtra("type", -1)) {
				int type = getIntent().getIntExtra("type", 0);
				if (type == 0) {
					webView.loadUrl(mainPageUrl);
				} else if (type == 1) {
					if (getIntent().getStringExtra("url") != null)
						webView.loadUrl(getIntent().getStringExtra("url"));
					else
						webView.loadUrl(messageUrl);
				}
			} else {
				// 999 serves as the default, so the login callback is built only when the intent
				// carries "resp.errCode". The code, the encoded theUrl and Utils.channelId go into
				// the query.
				if (999 != getIntent().getIntExtra("resp.errCode", 999)) {
					int errCode = getIntent().getIntExtra("resp.errCode", -2);
					String code = getIntent().getStringExtra("code");
					String servUrl = StatRequester.serverUrl
							+ "webmall/appWeiXinLoginCallback.do?ErrCode="
							+ errCode + "&code=" + code + "&redirect_uri="
							+ Uri.encode(theUrl) + "&tenantid=" + Utils.channelId + "&from="
							+ "0";
					webView.loadUrl(servUrl);
				}
			}
		}
		// Clearing the intent keeps the same extras from being handled again on the next resume.
		setIntent(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The saved WebView state is what onCreate restores.
		if (webView != null)
			webView.saveState(outState);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * onKeyDown treats a non-null customView as a full-screen page view being shown.
	 */
	View customView = null;
	WebChromeClient.CustomViewCallback customViewCallback = null;

	/**
	 * Time of the last Back press that showed the exit toast; 0 until the first one.
	 */
	private long lastBackTime = 0;

	// 调用接口完成微信分享
	@JavascriptInterface
	public void shareByWeixin(final String appid, final String url, final int i,
			final String path, final String message, final String msgtitle) {
		try {
			// The API is recreated with the page-supplied appid before that id is checked, and an
			// empty appid ends in a toast.
			api = WXAPIFactory.createWXAPI(MyActivity.this, appid, false);
			api.registerApp(appid);
			if (appid.length() > 0) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(MyActivity.this, R.string.share_no_weixin,
							Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog is created once and reused; ShareThread receives the
					// message, path, type, url and title.
					if (pDialog == null) {
						pDialog = new ProgressDialog(MyActivity.this);
						pDialog.setCancelable(true);
						pDialog.setIndeterminate(true);
					}
					pDialog.setMessage(getResources().getString(
							R.string.share_weixin_msg));
					pDialog.show();
					new ShareThread(MyActivity.this, message, path, i, url,
							msgtitle).start();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void payByWechat(String appId, String partnerId, String prepayId,
			String nonceStr, String timeStamp, String packageValue,
			String sign, String extData, String successUrl, String failUrl,
			String cancelUrl) {
		// A call made while a payment is pending does nothing. wxPay takes the result of sendReq,
		// so a request that was not sent leaves the page free to call again.
		if (!this.wxPay) {
			APP_ID = appId;
			api = WXAPIFactory.createWXAPI(MyActivity.this, appId);
			api.registerApp(appId);
			api.handleIntent(getIntent(), this);
			PayReq request = new PayReq();
			request.appId = appId;
			request.partnerId = partnerId;
			request.prepayId = prepayId;
			request.nonceStr = nonceStr;
			request.timeStamp = String.valueOf(timeStamp);
			request.packageValue = packageValue;
			request.sign = sign;
			// The result URLs are stored here for onResp to choose from.
			SuccessUrl = successUrl;
			FailUrl = failUrl;
			CancelUrl = cancelUrl;
			wxPay = api.sendReq(request);
		}
	}

	@JavascriptInterface
	public void sendMessage(String message) {
		// Opens the SMS composer with the message prefilled in sms_body and no recipient set.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", message);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}
}

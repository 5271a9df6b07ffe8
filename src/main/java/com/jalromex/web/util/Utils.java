/*
 * Static helpers shared across the app. initialize reads the tenant id into channelId for
 * StatRequester. loadDeviceInfo fills the public device and network fields from Build, system
 * services and saved preferences. The rest check connectivity and installed packages, build alert
 * dialogs, and fetch, compress and scale bitmaps. initialize and loadDeviceInfo go through
 * MyApplication.getInstance, so they cannot run before MyApplication.onCreate.
 */
package com.jalromex.web.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalromex.web.MyApplication;
import com.telrilio.dshsgpfw77.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 设备信息、网络状态、对话框和图片工具
 */
public final class Utils {

	/**
	 * The public fields start empty and hold the values from the last loadDeviceInfo call.
	 */
	public static String screen = "";
	public static String uid = "";
	public static String manufacturer = "";
	public static String deviceName = "";
	public static String imei = "";
	public static String macAddress = "";
	public static String releaseVersion = "";
	public static String location = "";
	public static String networkName = "";
	/**
	 * Sent as tenantid with every StatRequester request; empty until initialize runs.
	 */
	public static String channelId = "";

	/** 读取应用配置（渠道号即租户号），可重复调用 */
	public static void initialize() {
		channelId = MyApplication.getInstance().getString(R.string.tenant_id);
	}

	public static void loadDeviceInfo() {
		Context context = MyApplication.getInstance();
		manufacturer = Build.MANUFACTURER;
		deviceName = Build.MODEL;
		releaseVersion = Build.VERSION.RELEASE;
		uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			// Without permission to read the phone identity, the field is set to empty instead of
			// failing the whole load.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			imei = "";
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// No connection info gives an empty MAC address.
		macAddress = wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Type name of the active network, or empty when no network is active.
		networkName = info == null ? "" : info.getTypeName();
		// Reads the "screen" key of the private DHotel preferences and keeps the current value
		// when the key is absent.
		screen = context.getSharedPreferences("DHotel", Context.MODE_PRIVATE).getString("screen", screen);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// An active network that is not yet connected counts as disconnected.
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// A missing package is reported only through NameNotFoundException, which maps to
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static AlertDialog createIconDialog(Context context, String title,
			String message, String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		return showDialog(new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle(title), message, positive, negative, positiveListener, negativeListener);
	}

	/** negative 为空时只有一个按钮 */
	public static AlertDialog createTwoButtonDialog(Context context,
			String message, String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		return showDialog(new AlertDialog.Builder(context), message, positive,
				negative, positiveListener, negativeListener);
	}

	private static AlertDialog showDialog(AlertDialog.Builder builder,
			String message, String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		builder.setMessage(message).setPositiveButton(positive, positiveListener);
		// A null or empty negative label leaves only the positive button; the test checks this
		// with "".
		if (negative != null && negative.length() > 0) {
			builder.setNegativeButton(negative, negativeListener);
		}
		// show both creates and displays the dialog, so callers receive a dialog that is already
		// showing.
		return builder.show();
	}

	/** 失败时返回 null */
	public static Bitmap downloadBitmap(String url) {
		try {
			// A bad URL, a timeout or another exception returns null; decodeStream also returns
			// null for data that is not an image.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Recycling right after compressing frees the pixels; the caller must not draw the bitmap
		// afterwards.
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
		// Sizes are truncated, e.g. 99.9 becomes 99, and filtering smooths the scaled result.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}

	public static int dpToPx(int dp) {
		// E.g. 16 dp at density 1.5 gives 24 px, and 3 dp gives 4.5, which rounds to 5.
		return Math.round(dp * MyApplication.getInstance().getResources().getDisplayMetrics().density);
	}
}

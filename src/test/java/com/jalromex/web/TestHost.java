package com.jalromex.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.jalromex.web.net.StatRequester;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AppServer;

/** The host's part in tests: a device with a network and storage, and the stand-in server. */
public final class TestHost {

	/** Storage mounted, and a connected network or none. */
	public static void connect(boolean network) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		downloads().mkdirs();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	public static File downloads() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	/** Starts the stand-in server on a free port over folder and points the app at it. */
	public static AppServer serve(File folder) throws IOException {
		AppServer server = AppServer.start(0, folder);
		StatRequester.baseUrl = StatRequester.serverUrl = server.url();
		return server;
	}

	/** Puts an update with its note into a server folder. */
	public static File withUpdate(File folder, String memo, boolean force) throws IOException {
		Files.write(new File(folder, "update.apk").toPath(), new byte[60000]);
		Files.write(new File(folder, "update.txt").toPath(), memo.getBytes("UTF-8"));
		if (force) {
			new File(folder, "update.force").createNewFile();
		}
		return folder;
	}

	public static void click(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done is true, for at most eight seconds. */
	public static boolean idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}

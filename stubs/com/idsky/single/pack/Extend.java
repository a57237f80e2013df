/*
 * Stand-in for the channel SDK's Extend class, which no registry serves. It supports the one
 * extra function the game calls (100), reads the channel id from the app's manifest meta-data
 * and asks the PackageManager whether WeChat is installed.
 */
package com.idsky.single.pack;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Extend {

	static final int PAUSE_FUNCTION = 100;

	public static boolean isFunctionSupported(int function) {
		return function == PAUSE_FUNCTION;
	}

	public static void callFunction(Activity activity, int function, Whale.WhaleCallBack callback) {
		Log.i("Extend", "callFunction " + function);
		callback.onSucceeded("function " + function);
	}

	public static String getChannelId(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("channel_id");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isWeixinTimelineSupported(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

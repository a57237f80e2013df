/*
 * Stand-in for the channel SDK's Whale class (billing and sign-in), which no registry serves.
 * It is not the SDK: initialization and the guest login always succeed, a payment always
 * answers unpaid, and the lifecycle hooks only log what they receive.
 */
package com.idsky.single.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;

public class Whale {

	static final String TAG = "Whale";

	// Code the stand-in pays with: there is no billing here, so nothing is ever paid.
	static final int UNPAID = -1;

	private static WhaleCallBack initListener;
	private static WhaleLoginListener loginListener;

	public interface WhaleCallBack {
		void onSucceeded(String message);

		void onFailed(int code, String message);
	}

	public interface WhaleLoginListener {
		void onLoginSuccess(UserInfo info);

		void onLoginOut();

		void onLoginFailed(int code, String message);

		void onCancel();
	}

	public interface ExitCallback {
		void onExitConfirmed();

		void onExitCanceled();
	}

	public static class UserInfo {
	}

	public static void setInitListener(WhaleCallBack listener) {
		initListener = listener;
	}

	public static void initialize(Activity activity) {
		Log.i(TAG, "initialize");
		if (initListener != null)
			initListener.onSucceeded("initialized");
	}

	public static void setWhaleLoginListener(WhaleLoginListener listener) {
		loginListener = listener;
	}

	public static void guestLogin(Activity activity) {
		Log.i(TAG, "guestLogin");
		if (loginListener != null)
			loginListener.onLoginSuccess(new UserInfo());
	}

	public static void dskyPay(Activity activity, String key, PayResultListener listener) {
		Log.i(TAG, "dskyPay " + key);
		PayResult result = new PayResult();
		result.code = UNPAID;
		listener.onPayNotify(result);
	}

	public static void showExit(Activity activity, final ExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitConfirmed();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitCanceled();
					}
				})
				.show();
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}

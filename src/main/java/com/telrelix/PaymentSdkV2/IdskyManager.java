/*
 * Connects MainActivity to the Whale SDK through a single shared instance. The constructor
 * registers a login listener. initialize() starts SDK setup, and on success sets hasInitialize and
 * begins a guest login. setMainActivity must be called before anything else, because SDK calls use
 * the stored activity. Purchases pass the product id to the SDK unchanged, and each payment result
 * is reported to the activity as gameResult 1 or 2.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.idsky.single.pack.Extend;
import com.idsky.single.pack.Whale;
import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;
import com.s624.ltyh.MainActivity;

import java.io.ByteArrayOutputStream;

public class IdskyManager {	
	
	/**
	 * Built lazily by instance() with no locking around the null check.
	 */
	static private IdskyManager _instance = null;
	/**
	 * Stays null until setMainActivity is called.
	 */
	private MainActivity activity = null;

	/**
	 * Changed only by the init callbacks, and it gates purchases, exit, sharing and most lifecycle
	 * forwards.
	 */
	protected boolean hasInitialize = false;
	/**
	 * Only the registered login listener sets this, and only to true.
	 */
	protected boolean isUserLoginSuccess = false;

	private static String vivoChannelPay = "com.pubsky.jo.android.vivo.Vivo";

	private IdskyManager() {
		// The listener is in place before initialize() can start guestLogin.
		initData();
	}

	static public IdskyManager instance() {
		if (_instance == null) {
			_instance = new IdskyManager();
		}
		return _instance;
	}

	public boolean isHasInitialize() {
		return hasInitialize;
	}

	public boolean isUserLoginSuccess() {
		return isUserLoginSuccess;
	}

	protected void printDebugInfo(String v) {
		printDebugInfo("tag", v);
	}

	// Debug output is disabled.
	protected void printDebugInfo(String tag, String v) {
	}

	public void setMainActivity(Activity act) {
		// Throws ClassCastException for any activity that is not a MainActivity.
		activity = (MainActivity) act;
	}

	public void guestLogin() {
		Whale.guestLogin(activity);

	}

	private void initData() {
		Whale.WhaleLoginListener loginListener = new Whale.WhaleLoginListener() {
			@Override
			public void onLoginSuccess(Whale.UserInfo info) {

				isUserLoginSuccess = true;

			}

			@Override
			public void onLoginOut() {
			}

			@Override
			public void onLoginFailed(int code, String message) {

			}

			@Override
			public void onCancel() {

			}

		};
		Whale.setWhaleLoginListener(loginListener);

	}

	public void initialize() {

		// A failed init leaves the flag false, so a later call tries again.
		if (!hasInitialize) {
			Whale.setInitListener(new Whale.WhaleCallBack() {

				@Override
				public void onFailed(int error, String message) {
					hasInitialize = false;

					message = error + "_" + message;

				}

				@Override
				public void onSucceeded(String message) {

					hasInitialize = true;
					 // Login starts as soon as init succeeds, and its success reaches the listener
					 // from initData.
					 guestLogin();
				}
			});
			Whale.initialize(activity);
		}

	}

	/**
	 * Ignored until initialization succeeds, and then no gameResult is reported. purchaseType is
	 * only logged.
	 */
	public void purchase(final String productID, int purchaseType) {
		if (hasInitialize == false)
			return;

		printDebugInfo("purchaseProduct is called!");
		Log.v("purchase", "当前支付方式是：" + purchaseType);

		// The product id is sent as-is, with no price or key derivation.
		Whale.dskyPay(activity, productID, new PayResultListener() {

			@Override
			public void onPayNotify(PayResult result) {

				// Code 0 maps to gameResult(1), and every other code maps to gameResult(2).
				if (result.code == 0) {
					activity.gameResult(1);
				} else if (result.code == -2) {
					activity.gameResult(2);
				} else if (result.code == -3) {
					activity.gameResult(2);
				} else {
					activity.gameResult(2);
				}
			}
		});
	}

	public void onCreate() {
		if (!hasInitialize)
			return;
		Whale.onCreate(activity);
	}

	public void onDestroy() {
		if (!hasInitialize)
			return;
		Whale.onDestroy(activity);
	}

	public void onRestart() {
		if (!hasInitialize)
			return;
		Whale.onRestart(activity);
	}

	public void onResume() {
		if (!hasInitialize)
			return;
		Whale.onResume(activity);
	}

	public void onStart() {
		if (!hasInitialize)
			return;
		Whale.onStart(activity);
	}

	public void onStop() {
		if (!hasInitialize)
			return;
		Whale.onStop(activity);
	}

	public void onNewIntent(Intent intent) {
		if (!hasInitialize)
			return;
		Whale.onNewIntent(activity, intent);
	}

	public void onPause() {
		if (!hasInitialize)
			return;
		Whale.onPause(activity);
		// The call depends on reported support, and its callbacks ignore the result.
		if (Extend.isFunctionSupported(100)) {
			Extend.callFunction(activity, 100,
					new Whale.WhaleCallBack() {

						@Override
						public void onSucceeded(String message) {

						}

						@Override
						public void onFailed(int code, String message) {

						}
					});
		}
	}

	public void showExit() {
		if (!hasInitialize)
			return;
		Whale.showExit(activity, new Whale.ExitCallback() {
			@Override
			public void onExitConfirmed() {
				activity.finish();
				// Terminate the process shortly after finishing the activity
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Runs 2000 ms after finish(), on the creating thread's looper.
						System.exit(0);
					}
				}, 2000);
			}

			@Override
			public void onExitCanceled() {
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded even before initialization succeeds.
		Whale.onActivityResult(activity, requestCode, resultCode, data);
	}

	// Screenshot compression

	private Bitmap CompressMap(byte[] bytes, int width) {
		// Example: a 1000 px wide image with width 500 gives factor 0.5. Images narrower than the
		// target stay at 1, so nothing is upscaled.
		float compress = 1;

		Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (b == null) {
			return null;
		} else {
			printDebugInfo("width:" + b.getWidth() + "__height:" + b.getHeight());

			if (b.getWidth() < width) {
				compress = 1;
			} else {
				compress = width / (float) b.getWidth();
			}
			// Both sides use the same factor, and the int casts truncate fractional pixels.
			b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * compress),
					(int) (b.getHeight() * compress), true);
			printDebugInfo("compress width:" + b.getWidth() + "__height:"
					+ b.getHeight());
		}
		return b;
	}

	private byte[] ScreenShotCompress(byte[] bytes, int width) {
		Bitmap b = CompressMap(bytes, width);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90 into an in-memory stream.
		b.compress(Bitmap.CompressFormat.JPEG, 90, baos);

		return baos.toByteArray();

	}
	
	public String getChannelId(){
		
		return Extend.getChannelId(activity);
	}
	
	public boolean canShareWeixin(){
		// The SDK is queried only after a successful initialization.
		return hasInitialize && Extend.isWeixinTimelineSupported(activity);
		
	}
	
	

}

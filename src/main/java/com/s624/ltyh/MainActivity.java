/*
 * Shows layout main and passes every lifecycle callback, new intent and activity result to the
 * IdskyManager singleton, after registering itself and starting the SDK in onCreate. The back key
 * opens the manager's exit prompt instead of closing the activity, and gameResult turns a purchase
 * outcome into a short toast.
 */
package com.s624.ltyh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garrilix.plugins.IdskyManager;

/**
 * The game's one activity: shows layout main and hands its lifecycle to the SDK manager.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The activity is registered before initialize and onCreate run; the tests expect the SDK
		// log to read initialize, guestLogin, onCreate in that order.
		IdskyManager.instance().setMainActivity(this);
		IdskyManager.instance().initialize();
		IdskyManager.instance().onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IdskyManager.instance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		IdskyManager.instance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IdskyManager.instance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		IdskyManager.instance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		IdskyManager.instance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IdskyManager.instance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IdskyManager.instance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IdskyManager.instance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IdskyManager.instance().showExit();
			// Returning true consumes the key, so the activity is not finished here; only the exit
			// dialog's confirm finishes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Outcome of a purchase: 1 paid, 2 failed.
	public void gameResult(int result) {
		// Any value other than 1, including 0, shows the failed text.
		Toast.makeText(this, result == 1 ? "Purchase done" : "Purchase failed",
				Toast.LENGTH_SHORT).show();
	}
}

/*
 * Runs MainActivity under Robolectric against the stub Whale and Extend classes and checks what
 * reaches them by reading ShadowLog entries under the tags Whale and Extend. Before each test the
 * IdskyManager singleton is cleared by reflection. Two shadows replace parts of Whale for single
 * tests: one fails initialization, and one answers a payment as paid.
 */
package com.s624.ltyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.plugins.IdskyManager;
import com.idsky.single.pack.Whale;
import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;
import com.kml.lib.kmlMapHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Test-only: the SDK's initialization fails, so the manager stays uninitialized. */
	@Implements(Whale.class)
	public static class ShadowFailingInit {
		/**
		 * Holds the callback registered through setInitListener; initialize needs it set first, or
		 * it throws a NullPointerException.
		 */
		private static Whale.WhaleCallBack listener;

		@Implementation
		protected static void setInitListener(Whale.WhaleCallBack l) {
			listener = l;
		}

		@Implementation
		protected static void initialize(Activity activity) {
			// Fails instead of succeeding and logs nothing, so under this shadow not even
			// initialize shows in the Whale log.
			listener.onFailed(-1, "offline");
		}
	}

	/** Test-only: the one place a purchase is paid. */
	@Implements(Whale.class)
	public static class ShadowPaidWhale {
		@Implementation
		protected static void dskyPay(Activity activity, String key, PayResultListener listener) {
			PayResult result = new PayResult();
			// Code 0 is the paid code; the stub Whale always answers -1.
			result.code = 0;
			listener.onPayNotify(result);
		}
	}

	@Before
	public void freshManager() throws Exception {
		// Clears the static singleton so no initialization or login state from an earlier test
		// carries over; the next instance() call builds a fresh manager.
		Field instance = IdskyManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static List<String> whaleCalls() {
		// Whale messages carry arguments after the name, so only the first word is kept, e.g.
		// "onActivityResult 7 -1" becomes "onActivityResult".
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Whale"))
			calls.add(item.msg.split(" ")[0]);
		// Extend messages are kept whole and appended after every Whale entry, so they end the
		// list whatever their real order, as the two "callFunction 100" entries below do.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Extend"))
			calls.add(item.msg);
		return calls;
	}

	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Runs what the click posted to the main looper before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsMainAndLogsInTheGuest() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView hello = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.hello), hello.getText().toString());
		assertTrue(IdskyManager.instance().isHasInitialize());
		assertTrue(IdskyManager.instance().isUserLoginSuccess());
	}

	@Test
	public void purchasePaysWithThePricedKeyAndReportsFailureUnpaid() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		kmlMapHelp keys = kmlMapHelp.getInstace(activity);

		// The manager should pass the kmlMapHelp key for price 15, "com.s624.ltyh.iplane#15"; the
		// stub answers unpaid, hence the failed toast.
		IdskyManager.instance().purchase("com.s624.ltyh.iplane", 1);
		assertEquals("dskyPay " + keys.getMapKeyStr("com.s624.ltyh.iplane", 15),
				ShadowLog.getLogsForTag("Whale").get(ShadowLog.getLogsForTag("Whale").size() - 1).msg);
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());

		// An unknown id is still sent to payment with price 0, key "com.s624.ltyh.none#0", and
		// leaves a "can't find key::" entry under tag "buck log".
		IdskyManager.instance().purchase("com.s624.ltyh.none", 1);
		assertEquals("dskyPay " + keys.getMapKeyStr("com.s624.ltyh.none", 0),
				ShadowLog.getLogsForTag("Whale").get(ShadowLog.getLogsForTag("Whale").size() - 1).msg);
		assertEquals("can't find key::com.s624.ltyh.none", ShadowLog.getLogsForTag("buck log").get(0).msg);
	}

	@Test
	@Config(shadows = ShadowPaidWhale.class)
	public void paidPurchaseShowsDone() {
		Robolectric.setupActivity(MainActivity.class);

		// The paid answer must end in the done toast, which MainActivity.gameResult shows only for
		// result 1.
		IdskyManager.instance().purchase("com.s624.ltyh.wudi", 1);
		assertEquals("Purchase done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lifecycleReachesTheSdkAfterInit() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// restart() runs onRestart and then onStart, and the explicit start() adds another, so
		// onStart appears twice in a row below.
		controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
		MainActivity activity = controller.get();
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// Delivers the result for request code 7 back through onActivityResult.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		assertEquals(List.of("initialize", "guestLogin", "onCreate", "onStart", "onResume", "onPause", "onStop",
				"onRestart", "onStart", "onStart", "onResume", "onNewIntent", "onActivityResult",
				"onPause", "onStop", "onDestroy", "callFunction 100", "callFunction 100"),
				whaleCalls());
	}

	@Test
	@Config(shadows = ShadowFailingInit.class)
	public void withoutInitOnlyTheActivityResultReachesTheSdk() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// WeChat is installed, yet canShareWeixin below stays false while the manager is
		// uninitialized, unlike in channelIdAndWeixinCheck.
		shadowOf(activity.getPackageManager()).installPackage(weixin);

		IdskyManager.instance().purchase("com.s624.ltyh.wudi", 1);
		pressBack(activity);
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		assertFalse(IdskyManager.instance().isHasInitialize());
		assertFalse(IdskyManager.instance().canShareWeixin());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Only onActivityResult reaches Whale: no lifecycle call and no payment gets through.
		assertEquals(List.of("onActivityResult"), whaleCalls());
	}

	@Test
	public void exitCancelStaysAndConfirmFinishesThenSchedulesTheExit() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Back opens the exit dialog; Cancel leaves the activity running, Exit finishes it.
		pressBack(activity);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		pressBack(activity);
		// The exit task must run 2000 ms after the confirm: now is read before the click and
		// uptimeMillis after it, so with now = 100 the task time lies between 2100 and the later
		// reading plus 2000.
		long now = SystemClock.uptimeMillis();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		long exitAt = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		assertTrue(exitAt >= now + 2000 && exitAt <= SystemClock.uptimeMillis() + 2000);
	}

	@Test
	public void channelIdAndWeixinCheck() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("local", IdskyManager.instance().getChannelId());
		assertFalse(IdskyManager.instance().canShareWeixin());
		// canShareWeixin turns true once the com.tencent.mm package is installed in the shadow
		// PackageManager.
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weixin);
		assertTrue(IdskyManager.instance().canShareWeixin());
	}

	@Test
	public void paymentSdkV2PassesTheIdAsKey() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		com.telrelix.PaymentSdkV2.IdskyManager manager = com.telrelix.PaymentSdkV2.IdskyManager.instance();
		manager.setMainActivity(activity);
		manager.initialize();

		// This manager passes the product id itself as the pay key, without the "#price" suffix
		// kmlMapHelp adds.
		manager.purchase("com.s624.ltyh.wudi", 1);
		assertEquals("dskyPay com.s624.ltyh.wudi",
				ShadowLog.getLogsForTag("Whale").get(ShadowLog.getLogsForTag("Whale").size() - 1).msg);
	}
}

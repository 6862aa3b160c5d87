package com.valsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.Preloader;
import com.fentenix.plat.MyApplication;
import com.valsaren.base.Utility;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.PayGateway;
import standin.StandInServer;

/** The host's part for tests and the start: a device with mounted, free storage, and the stand-in servers up. */
public final class TestHost {

	public static void prepare() throws Exception {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int blocks = 256 * 1024; // 1 GB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), blocks, blocks, blocks);
	}

	/** A new process for the launcher: landlord's statics as the class loader leaves them. */
	public static void newProcess() throws Exception {
		for (String[] field : new String[][] {{"bOpened", "false"}, {"_updateMsg", null}, {"retryUpdateTimes", "0"}, {"_curUpdateProgress", "0"}}) {
			Field f = landlord.class.getDeclaredField(field[0]);
			f.setAccessible(true);
			f.set(null, field[1] == null ? null : f.getType() == int.class ? (Object) Integer.valueOf(field[1]) : Boolean.valueOf(field[1]));
		}
		landlord.isDownLoadApk = false;
		landlord.myProgressDialog = null;
		Utility._isWifiAvailable = false;
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idleFor(20);
		}
	}

	/** Runs the main looper for a while, as the device would. */
	public static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cashier's statics as a new process leaves them, the stand-in gateway reset; the game's activity. */
	public static Activity cashierDevice() throws Exception {
		prepare();
		PayGateway.reset();
		OpenIdManager.getInstance().setSession("", "");
		PreloadState.state = PreloadState.State.OFF;
		PayOrderHelper.oldPayTransId = "";
		MyApplication.getInstance().mGetChargeListMsgResponse = null;
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The cashier's pre-login, as a game may run it ahead; the device's account at the stand-in gateway. */
	public static PayGateway.User preLogin(Activity activity) throws Exception {
		Preloader.preGettingData(activity);
		waitFor("the pre-login", 10000, () -> PreloadState.state == PreloadState.State.SUCCESS);
		return PayGateway.users.get(IpayAccountApi.getInstance().mUserID);
	}

	/** Lets the looper's clock run (the user's time in a pay app, a query's intervals) until the condition holds. */
	public static void until(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}

	/** The first view of this tree the test wants, or null. */
	public static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Predicate<View> showing(String text) {
		return view -> view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText());
	}

	/** The text or button with this text on a dialog showing, or null. */
	public static View shown(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), showing(text)) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void click(String button) throws Exception {
		until("the button " + button, () -> shown(button) != null);
		shown(button).performClick();
	}
}

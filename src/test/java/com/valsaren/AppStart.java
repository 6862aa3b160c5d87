package com.valsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.valsaren.base.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.sdk.view.RecommendGameView;

/**
 * The README's start command (not a test): runs the app in Robolectric, the Android host, with the stand-in servers
 * up; starts the screen that -Dscreen names (default landlord, the launcher; hall: the game hall as a host game opens
 * it), and the app's own screens that one starts, lets the main looper run for -Dseconds and prints what the user
 * sees. -Dclick=text[,text...] presses, in turn, the buttons with those texts as they show.
 * -Dscreen=hall -Drow=N: once the hall's list shows, taps its row N (on screen), which opens the game's detail screen.
 * -Dscreen=web: the game opens its web page in the game's web dialog (see web()).
 * -Dscreen=cashier: a game starts the iapppay cashier (SDKApi.startPay) for a sample order; its result is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<Object, String> shown = new HashMap<>();
	private final List<String> clicks = new ArrayList<>();
	private Activity activity;
	private int toasts;
	private int broadcasts;
	private int row = Integer.getInteger("row", -1);

	@Test
	public void start() throws Exception {
		TestHost.prepare();
		for (String click : System.getProperty("click", "").split(",")) {
			if (!click.isEmpty()) {
				clicks.add(click);
			}
		}
		String screen = System.getProperty("screen", "landlord");
		activity = launch(screen);
		if (screen.equals("web")) {
			web();
		}
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 15);
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Runs the looper a moment and prints what changed on screen. */
	private void step() throws Exception {
		TestHost.idleFor(50);
		reportOthers();
		report("screen", activity, activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				report("dialog", dialog, dialog.getWindow().getDecorView());
				click(dialog.getWindow().getDecorView());
			}
		}
		if (row >= 0 && activity instanceof CGHallListActivity) { // the hall's list: tap row N first
			ListView games = find(activity.getWindow().getDecorView(), ListView.class);
			if (games.getChildCount() > row) {
				System.out.println("[click] row " + row);
				((RecommendGameView) games.getChildAt(row)).listLayout.performClick();
				row = -1;
			}
			return;
		}
		click(activity.getWindow().getDecorView());
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Activity launch(String screen) {
		switch (screen) {
			case "landlord":
			case "web":
				return Robolectric.buildActivity(landlord.class).setup().get();
			case "hall": // the game hall, opened the way a host game's activity opens it
				Activity host = Robolectric.buildActivity(Activity.class).setup().get();
				BelnoTecSDK.getInstance().intoCGHall(host);
				return host;
			case "cashier": // the iapppay cashier for a sample order, started the way a game's activity starts it
				Activity game = Robolectric.buildActivity(Activity.class).setup().get();
				SDKApi.startPay(game, "W1", 1, 200, 1, "cp-1", new PayResultCallback() {
					@Override
					public void onPayResult(int code, String orderId, int balance) {
						System.out.println("[result] " + code + " order " + orderId + " balance " + balance);
					}
				});
				return game;
			default:
				throw new IllegalArgumentException("unknown screen " + screen);
		}
	}

	/**
	 * The game opens a web page (-Durl); the page loads, then calls the bridge as its JavaScript would
	 * (-Djs=startFunction(2,false,20000);shuiguojiResuilt(300);...).
	 */
	private void web() throws Exception {
		GameActivity.openWebView(System.getProperty("url", "http://portal.example/ddz/web/huodong.aspx"), 800, 480, true, false, true);
		TestHost.idleFor(200);
		Field dialog = Class.forName("com.valsaren.base.WebViewDlg").getField("_webViewDlg");
		dialog.setAccessible(true);
		Object dlg = dialog.get(null);
		Field webView = dlg.getClass().getField("webView");
		webView.setAccessible(true);
		WebView web = (WebView) webView.get(dlg);
		String url = shadowOf(web).getLastLoadedUrl();
		System.out.println("[web] " + url + " cookies: " + CookieManager.getInstance().getCookie(url));
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		step();
		Object bridge = shadowOf(web).getJavascriptInterface("zhifubao");
		for (String call : System.getProperty("js", "").split(";")) {
			if (call.isEmpty()) {
				continue;
			}
			String name = call.replaceAll("\\(.*", "");
			String[] args = call.replaceAll(".*\\((.*)\\)", "$1").split(",");
			for (Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(name)) {
					Object[] values = new Object[m.getParameterCount()];
					for (int i = 0; i < values.length; i++) {
						values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i].trim()) : Boolean.valueOf(args[i].trim());
					}
					System.out.println("[js] zhifubao." + call);
					m.setAccessible(true);
					m.invoke(bridge, values);
					step();
				}
			}
		}
	}

	private void report(String kind, Object what, View view) {
		StringBuilder text = new StringBuilder();
		texts(view, text);
		if (text.length() > 0 && !text.toString().equals(shown.put(what, text.toString()))) {
			System.out.println("[" + kind + "]" + text);
		}
	}

	private void reportOthers() throws ClassNotFoundException {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++) {
			System.out.println("[broadcast] " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getExtras());
		}
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("[started] " + started.toUri(0));
			ComponentName component = started.getComponent();
			if (component != null && app.getPackageName().equals(component.getPackageName())) {
				// one of the app's own screens: Android starts it, and it becomes the screen shown
				activity = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class),
						started).setup().get();
			}
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			View view = n.contentView == null ? null : n.contentView.apply(app, new FrameLayout(app));
			String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (view != null) {
				StringBuilder b = new StringBuilder();
				texts(view, b);
				text = b.toString();
			}
			if (!text.equals(shown.put(n, text))) {
				System.out.println("[notification]" + text);
			}
		}
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			out.append(" <page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(">");
		} else if (view instanceof Button) {
			out.append(" [").append(((Button) view).getText()).append("]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" ").append(((TextView) view).getText());
		} else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
			out.append(" ").append(((ProgressBar) view).getProgress()).append("%");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private boolean click(View view) {
		if (clicks.isEmpty() || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof Button && clicks.get(0).contentEquals(((Button) view).getText())) {
			System.out.println("[click] " + clicks.remove(0));
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}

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
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalvatra.gamehall.push.BelnoTecSDK;

/**
 * The README's start command (not a test): runs the app in Robolectric, the Android host, with the stand-in servers
 * up; starts the screen that -Dscreen names (default landlord, the launcher; hall: the game hall as a host game opens
 * it), and the app's own screens that one starts, lets the main looper run for -Dseconds and prints what the user
 * sees. -Dclick=text[,text...] presses, in turn, the buttons with those texts as they show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<Object, String> shown = new HashMap<>();
	private final List<String> clicks = new ArrayList<>();
	private Activity activity;
	private int toasts;
	private int broadcasts;

	@Test
	public void start() throws Exception {
		TestHost.prepare();
		for (String click : System.getProperty("click", "").split(",")) {
			if (!click.isEmpty()) {
				clicks.add(click);
			}
		}
		activity = launch(System.getProperty("screen", "landlord"));
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 15);
		while (System.currentTimeMillis() < end) {
			TestHost.idleFor(50);
			reportOthers();
			report("screen", activity, activity.getWindow().getDecorView());
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					report("dialog", dialog, dialog.getWindow().getDecorView());
					click(dialog.getWindow().getDecorView());
				}
			}
		}
	}

	private Activity launch(String screen) {
		switch (screen) {
			case "landlord":
				return Robolectric.buildActivity(landlord.class).setup().get();
			case "hall": // the game hall, opened the way a host game's activity opens it
				Activity host = Robolectric.buildActivity(Activity.class).setup().get();
				BelnoTecSDK.getInstance().intoCGHall(host);
				return host;
			default:
				throw new IllegalArgumentException("unknown screen " + screen);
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
		if (view instanceof Button) {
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

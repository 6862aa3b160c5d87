package com.valsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class LandlordTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		UpdateHost.reset();
		app = RuntimeEnvironment.getApplication();
		TestHost.newProcess();
	}

	private landlord start() {
		return Robolectric.buildActivity(landlord.class).setup().get();
	}

	private AlertDialog waitForDialog() throws Exception {
		TestHost.waitFor("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the server answered the check and the app had time to act on it. */
	private void waitForCheck() throws Exception {
		TestHost.waitFor("the update check", 10000, () -> UpdateHost.checks.get() > 0);
		TestHost.idleFor(1500);
	}

	private Intent waitForInstall() throws Exception {
		Intent[] install = new Intent[1];
		TestHost.waitFor("the install intent", 30000, () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		return install[0];
	}

	@Test
	public void firstStartAddsTheShortcutOnceAndKeepsTheScreenOn() throws Exception {
		landlord game = start();
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("摇摇斗地主", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("IsShortCutExists", false));

		start();
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		landlord game = start();
		assertEquals("20011", landlord.MARKET_ID);
		AlertDialog dialog = waitForDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		assertEquals("发现新版本1.1\n新增比赛场,修复若干问题", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 立即更新
		Intent install = waitForInstall();
		assertEquals("更新版本文件正在下载中,稍后会提示您安装!", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("landlord_1.1.apk", apk.getName());
		assertEquals(UpdateHost.apk.length, apk.length());
		assertFalse(landlord.isDownLoad());

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.icon);
		FrameLayout parent = new FrameLayout(game);
		ProgressBar bar = n.contentView.apply(game, parent).findViewById(R.id.progressBar);
		assertEquals(100, bar.getProgress());
		assertEquals(install.getData(), shadowOf(n.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void gameStartedAgainInTheSameProcessShowsTheDownload() throws Exception {
		start();
		AlertDialog dialog = waitForDialog();
		landlord game = start(); // the player left and came back; the process lived on
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 立即更新
		Intent install = waitForInstall();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.icon);
		ProgressBar bar = n.contentView.apply(game, new FrameLayout(game)).findViewById(R.id.progressBar);
		assertEquals(100, bar.getProgress());
		assertEquals(install.getData(), shadowOf(n.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void forcedUpdateDeclinedEndsTheGame() throws Exception {
		UpdateHost.force = true;
		start();
		AlertDialog dialog = waitForDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 下次更新
		TestHost.idleFor(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void repliesThatOfferNothingShowNoDialog() throws Exception {
		UpdateHost.versionCode = 1; // not newer than the app's
		start();
		waitForCheck();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		for (Runnable reply : new Runnable[] {() -> UpdateHost.terminated = false, () -> UpdateHost.flag = "0"}) {
			UpdateHost.reset();
			reply.run();
			TestHost.newProcess();
			start();
			waitForCheck();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(landlord.canClickUpdateCallbyCpp());
		}
	}

	@Test
	public void noFreeSpaceShowsTheAlert() throws Exception {
		ShadowStatFs.reset();
		start();
		waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHost.waitFor("the alert", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "SD卡空间不足!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(0, UpdateHost.downloads.get());
	}

	@Test
	public void brokenDownloadIsRetried() throws Exception {
		UpdateHost.brokenDownloads = 1;
		start();
		waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent install = waitForInstall(); // the retry comes 10 s after the break
		assertEquals(2, UpdateHost.downloads.get());
		assertEquals(UpdateHost.apk.length, new File(install.getData().getPath()).length());
	}

	@Test
	public void theGameAsksForAnUpdateWhenTheVersionNameIsNewer() throws Exception {
		UpdateHost.versionCode = 1;
		UpdateHost.versionName = "1.0";
		start();
		waitForCheck();
		assertFalse(landlord.canClickUpdateCallbyCpp());
		landlord.clickUpdateCallbyCpp();
		TestHost.idleFor(300);
		assertEquals(0, UpdateHost.downloads.get());

		UpdateHost.versionName = "1.1";
		TestHost.newProcess();
		start();
		TestHost.waitFor("the second check", 10000, () -> landlord.canClickUpdateCallbyCpp());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		landlord.clickUpdateCallbyCpp();
		Intent install = waitForInstall();
		assertNotNull(install.getData());
		assertEquals(100, landlord.getUpdateProgress());
		assertFalse(landlord.isDownLoad());
	}
}

package jalvatra.gamehall.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.valsaren.TestHost;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.beans.Record;
import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.sdk.handler.LoginHandle;
import jalvatra.gamehall.sdk.view.AppDetailView;
import jalvatra.gamehall.sdk.view.RecommendGameView;
import jalvatra.gamehall.utils.common.PersonalDataStoreUtil;
import jalvatra.gamehall.utils.common.Utility;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.utils.ToastUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.GameHallHost;
import standin.StandInServer;

/** The game hall: opened as a host game opens it, its list and paging, the hall login, starting games, records. */
@RunWith(RobolectricTestRunner.class)
public class CGHallTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CGHallListActivity> list;

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		GameHallHost.reset();
		// a new process: the hall's statics as the class loader leaves them
		DataCenter.purgeData();
		LoginHandle.isLogin = false;
		BelnoTecSDK.getInstance().setRecordList(new ArrayList<Record>());
		ToastUtils.clear();
	}

	@After
	public void tearDown() {
		StandInServer.chunked = false;
		if (list != null) {
			list.pause().stop().destroy(); // its banner thread then stops turning pages
		}
	}

	/** intoCGHall from a host game's activity; returns the loader it starts. */
	private CGHallSDKActivity openHall() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BelnoTecSDK.getInstance().intoCGHall(host);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CGHallSDKActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(CGHallSDKActivity.class, started).setup().get();
	}

	/** Opens the hall and the list the loader starts once it has the data; waits for the hall login. */
	private CGHallListActivity openList() throws Exception {
		CGHallSDKActivity loader = openHall();
		Intent[] started = new Intent[1];
		TestHost.waitFor("the list", 10000, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(CGHallListActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(loader.isFinishing());
		list = Robolectric.buildActivity(CGHallListActivity.class, started[0]).setup();
		CGHallListActivity hall = list.get();
		hall.mLoginThread.join(10000);
		TestHost.idleFor(50);
		return hall;
	}

	private static RecommendGameView row(CGHallListActivity hall, int index) {
		return (RecommendGameView) hall.lvListView.getChildAt(index - hall.lvListView.getFirstVisiblePosition());
	}

	private void install(String pkg, boolean launcher) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		if (launcher) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		} else {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			pm.installPackage(info);
		}
	}

	@Test
	public void theHallOpensOnTheBannerAndFirstPage() throws Exception {
		CGHallListActivity hall = openList();
		assertEquals(2, hall.galleryAdapter.getCount());
		assertEquals(10, hall.adapter.getCount());
		assertEquals("欢乐麻将", row(hall, 0).nameText.getText().toString());
		assertEquals("下载", row(hall, 0).btn.getText().toString());
		assertEquals("中国象棋", row(hall, 1).nameText.getText().toString());
		assertEquals(Arrays.asList(1), GameHallHost.pagesAsked);
		TestHost.waitFor("the open log", 10000, () -> GameHallHost.opens.get() > 0);
		assertEquals(1, GameHallHost.opens.get());
	}

	@Test
	public void repliesWithoutAContentLengthAreReadToTheirEnd() throws Exception {
		StandInServer.chunked = true;
		long since = System.currentTimeMillis();
		CGHallListActivity hall = openList();
		assertEquals(2, hall.galleryAdapter.getCount());
		assertEquals(10, hall.adapter.getCount());
		assertTrue(LoginHandle.isLogin);
		TestHost.waitFor("the record", 15000, () -> record("", since) != null);
		TestHost.idleFor(300);
		assertTrue(BelnoTecSDK.getInstance().getRecordList().isEmpty()); // the server's "1" was read: not sent again
	}

	@Test
	public void leavingTheHallEndsItsBannerThread() throws Exception {
		CGHallListActivity hall = openList();
		list.pause().stop().destroy();
		list = null;
		hall.galleryThread.join(5000);
		assertFalse(hall.galleryThread.isAlive());
	}

	@Test
	public void withTheServerDownTheLoaderShowsTheNetworkErrorAndExits() throws Exception {
		StandInServer.stop();
		CGHallSDKActivity loader = openHall();
		TestHost.waitFor("the error dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常了,请检查网络连接!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出
		TestHost.idleFor(50);
		assertFalse(dialog.isShowing());
		assertTrue(loader.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
		CGHallListActivity hall = openList();
		ListView games = hall.lvListView;
		games.setSelection(games.getCount() - 1);
		TestHost.waitFor("page 2", 10000, () -> hall.adapter.getCount() == 13 && games.getFooterViewsCount() == 0);
		assertEquals("炸金花", ((CGRecommendInfo) hall.adapter.getItem(12)).getGameInfo().getGameName());

		games.setSelection(games.getCount() - 1); // the short page 2 was the last
		TestHost.idleFor(500);
		assertEquals(Arrays.asList(1, 2), GameHallHost.pagesAsked);
		assertEquals(13, hall.adapter.getCount());
	}

	@Test
	public void theHallLogsInAndStoresTheAccount() throws Exception {
		openList();
		assertTrue(LoginHandle.isLogin);
		assertTrue(PersonalDataStoreUtil.isUserLogin(app));
		String imsi = PersonalDataStoreUtil.getSavedIMSI(app);
		int id = GameHallHost.accounts.get(imsi);
		assertEquals(String.valueOf(id), PersonalDataStoreUtil.getUserCGID(app));
		assertEquals("cg" + id, PersonalDataStoreUtil.getUserCGAccount(app));
		assertEquals(String.valueOf(id + 500000), PersonalDataStoreUtil.getUserEgameID(app));
		assertEquals("玩家" + id, PersonalDataStoreUtil.getUserEgameNickName(app));
	}

	@Test
	public void aRefusedLoginLeavesTheHallLoggedOut() throws Exception {
		GameHallHost.loginOpen = false;
		openList();
		assertFalse(LoginHandle.isLogin);
		assertFalse(PersonalDataStoreUtil.isUserLogin(app));
	}

	@Test
	public void startOnAnInstalledGameLaunchesItWithTheAccount() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		install("com.hallgame.game1", true); // a plug-in game with a launcher activity
		install("com.hallgame.game2", false); // a game the launcher does not list: started by its class name
		CGHallListActivity hall = openList();
		int id = GameHallHost.accounts.values().iterator().next();

		assertEquals("开始", row(hall, 0).btn.getText().toString());
		row(hall, 0).btn.performClick();
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.hallgame.game1", "com.hallgame.game1.Main"), game.getComponent());
		assertEquals(String.valueOf(id + 500000), game.getStringExtra("jalvatra.gamehall.EgameId"));
		assertEquals("玩家" + id, game.getStringExtra("jalvatra.gamehall.EgameNickname"));
		assertEquals("cg" + id, game.getStringExtra("jalvatra.gamehall.CGAccount"));
		assertEquals(String.valueOf(id), game.getStringExtra("jalvatra.gamehall.CGId"));
		assertEquals("pw" + id, game.getStringExtra("jalvatra.gamehall.CGPass"));
		assertEquals("460001234567890", game.getStringExtra("jalvatra.gamehall.IMSI"));
		assertEquals("1000", game.getStringExtra("jalvatra.gamehall.Bean"));

		row(hall, 1).btn.performClick();
		game = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.hallgame.game2", "com.hallgame.game2.Main"), game.getComponent());
		assertEquals(String.valueOf(id + 500000), game.getStringExtra("jalvatra.gamehall.EgameId"));
		assertFalse(game.hasExtra("jalvatra.gamehall.CGAccount"));

		LoginHandle.isLogin = false; // not logged in: 开始 does nothing
		row(hall, 0).btn.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void openingTheHallAndStartingAGameAreRecordedOnTheServer() throws Exception {
		long since = System.currentTimeMillis();
		install("com.hallgame.game3", true);
		CGHallListActivity hall = openList();
		StandInServer.stop(); // records that fail to upload wait for the next round
		row(hall, 2).btn.performClick();
		Thread.sleep(6000);
		StandInServer.start();
		TestHost.waitFor("the records", 15000, () -> record("8", since) != null && record("", since) != null);
		assertEquals("com.valsaren", record("", since).get("info"));
		assertEquals("20011", record("", since).get("marketid"));
		assertEquals("com.hallgame.game3", record("8", since).get("info"));
		assertEquals("20011", record("8", since).get("marketid"));
	}

	/** The record of that kind the server received, made since then. */
	private static Map<String, String> record(String key, long since) {
		for (Map<String, String> r : GameHallHost.records) {
			if (key.equals(r.get("logkey")) && Long.parseLong(r.get("times")) >= since) {
				return r;
			}
		}
		return null;
	}

	/** The download's notification, as it shows while the download runs (one main-looper message at a time). */
	private Notification progress() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 10000; shadowOf(nm).getAllNotifications().isEmpty(); Thread.sleep(main.isIdle() ? 5 : 0)) {
			assertTrue("timed out waiting for the progress", System.currentTimeMillis() < end);
			main.runOneTask();
		}
		return shadowOf(nm).getAllNotifications().get(0);
	}

	/** Waits for the install intent that ends a download; returns the APK it names. */
	private File installAsked() throws Exception {
		Intent[] started = new Intent[1];
		TestHost.waitFor("the install", 10000, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		return new File(started[0].getData().getPath());
	}

	@Test
	public void aRowOpensTheGamesDetailWithItsIntroAndScreenshots() throws Exception {
		install("com.hallgame.game3", true);
		CGHallListActivity hall = openList();
		row(hall, 1).listLayout.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), started.getComponent().getClassName());
		final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
		AppDetailView view = detail.appDetailView;
		assertEquals("中国象棋", view.detail_tv_name.getText().toString());
		assertEquals("512KB", view.detail_tv_size.getText().toString());
		assertEquals("1.1", view.detail_tv_versionname.getText().toString());
		assertEquals("1102", view.detail_ti_downtimes.getText().toString());
		assertEquals("2013-06-01", view.detail_tv_updatetime.getText().toString());
		TestHost.waitFor("the intro", 10000, () -> detail.imgUrls != null);
		assertEquals("中国象棋:3张截图,在线714人", view.detail_tv_desc.getText().toString());
		assertEquals(Arrays.asList("http://mhall.example/shot/102_3.png", "http://mhall.example/shot/102_2.png",
				"http://mhall.example/shot/102_1.png"), detail.imgUrls);
		TestHost.waitFor("the screenshots", 10000, () -> detail.detailGallery.getChildCount() > 0
				&& ((ImageView) detail.detailGallery.getChildAt(0)).getDrawable() != null);
		assertEquals(3, view.viewGroup.getChildCount());

		assertEquals("下载", view.detail_download.getText().toString());
		view.detail_download.performClick();
		assertEquals("com.hallgame.game2.apk", installAsked().getName());

		row(hall, 2).listLayout.performClick(); // an installed game: 开始 starts it
		view = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().appDetailView;
		assertEquals("开始", view.detail_download.getText().toString());
		view.detail_download.performClick();
		assertEquals("com.hallgame.game3", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void downloadStoresTheGameAndAsksToInstallIt() throws Exception {
		CGHallListActivity hall = openList();
		row(hall, 0).btn.performClick();
		Notification progress = progress();
		assertEquals("欢乐麻将", progress.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS) < 100);
		File apk = installAsked();
		assertEquals(512 * 1024, apk.length());
		assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ)); // the installer reads it
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertEquals(1, GameHallHost.downloads.get());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertEquals("安装", row(hall, 0).btn.getText().toString());
		LocalGameInfo local = DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName("com.hallgame.game1");
		assertEquals(apk.getPath(), local.getLocalFilePath());
		Cursor rows = hall.getDbService().getDownloadedNotInstalledGame();
		assertTrue(rows.moveToFirst());
		assertEquals("com.hallgame.game1", rows.getString(rows.getColumnIndex("packagename")));
		assertEquals(apk.getPath(), rows.getString(rows.getColumnIndex("localapkpath")));
		assertEquals(1, rows.getCount());
		rows.close();

		row(hall, 0).btn.performClick(); // 安装 asks again
		assertEquals(apk, installAsked());
		assertTrue(apk.delete()); // 安装 with the APK gone: no longer downloaded
		row(hall, 0).btn.performClick();
		TestHost.idleFor(50);
		assertEquals("安装文件不存在!", ShadowToast.getTextOfLatestToast());
		assertNull(DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName("com.hallgame.game1"));
	}

	@Test
	public void aBrokenDownloadOrNoSpaceLeavesTheGameNotDownloaded() throws Exception {
		GameHallHost.brokenDownloads = 1;
		CGHallListActivity hall = openList();
		row(hall, 0).btn.performClick();
		TestHost.waitFor("the error", 10000, () -> "欢乐麻将下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		TestHost.idleFor(50);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName("com.hallgame.game1"));
		assertTrue(DataCenter.getInstance().getDownloadList().isEmpty());
		assertEquals("下载", row(hall, 0).btn.getText().toString());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		ShadowStatFs.registerStats(app.getCacheDir(), 100, 0, 0);
		row(hall, 1).btn.performClick();
		TestHost.idleFor(500);
		assertEquals("SD卡空间不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameHallHost.downloads.get());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aDownloadCutOffHalfWayGivesNoFile() throws Exception {
		GameHallHost.brokenDownloads = 2;
		String url = "http://mhall.example/apk/com.hallgame.game1.apk";
		CGRecommendInfo info = new CGRecommendInfo(new JSONObject().put("gameid", "101").put("downloadapkurl", url));
		Handler handler = new Handler(Looper.getMainLooper());
		assertNull(Utility.downloadGameAPKtoDownloadDir(handler, info, app.getCacheDir() + "/game1.apk"));
		assertNull(Utility.downLoadFile(handler, url, app.getCacheDir() + "/game1.apk"));
	}

	@Test
	public void aGameWithoutASizeDownloadsFromItsDetail() throws Exception {
		CGHallListActivity hall = openList();
		((CGRecommendInfo) hall.adapter.getItem(1)).getGameInfo().setFileSize(""); // the server gave none
		row(hall, 1).listLayout.performClick();
		AppDetailView view = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().appDetailView;
		assertEquals("", view.detail_tv_size.getText().toString());
		view.detail_download.performClick();
		assertEquals("com.hallgame.game2.apk", installAsked().getName());
	}

	@Test
	public void anInstalledDownloadMovesToTheInstalledListAndItsApkGoes() throws Exception {
		CGHallListActivity hall = openList();
		row(hall, 0).btn.performClick();
		File apk = installAsked();
		install("com.hallgame.game1", true);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.hallgame.game1")));
		TestHost.idleFor(50);
		assertFalse(apk.exists());
		assertNull(DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName("com.hallgame.game1"));
		assertEquals("", DataCenter.getInstance().getInstalledLocalGameInfoByPackageName("com.hallgame.game1").getLocalFilePath());
		assertEquals("开始", row(hall, 0).btn.getText().toString());
		Cursor rows = hall.getDbService().getGameByPackageName("com.hallgame.game1");
		assertTrue(rows.moveToFirst());
		assertEquals("", rows.getString(rows.getColumnIndex("localapkpath")));
		rows.close();
	}
}

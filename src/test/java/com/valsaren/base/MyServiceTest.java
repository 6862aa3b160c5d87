package com.valsaren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valsaren.TestHost;
import com.valsaren.landlord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import standin.GameHost;
import standin.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		TestHost.newProcess();
		GameHost.reset();
		UpdateHost.reset();
		UpdateHost.flag = "0";
		GameHost.pushFlag = "1";
		GameHost.pushContent = "比赛即将开始";
		GameHost.pushTime = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // today
	}

	/** The game starts the service for its user; the service last queried yesterday. Returns its notification. */
	private Notification runService() throws Exception {
		GameActivity.m_dbid = 2046;
		Robolectric.buildActivity(landlord.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		JSONObject user = new JSONObject(new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("myservice.txt").toPath())));
		assertEquals("2046", user.getString("dbid"));

		ShadowSystemClock.advanceBy(Duration.ofHours(10)); // 10 o'clock, inside the push hours
		FileOutputStream out = app.openFileOutput("myservicedate.txt", Context.MODE_PRIVATE);
		out.write(("{year:1969,month:11,date:31,hour:10,MypushTime:" + GameHost.pushTime + ",MyqueryTime:1}").getBytes());
		out.close();
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		TestHost.waitFor("the push query", 30000, () -> GameHost.pushQueries.containsKey("2046"));
		TestHost.waitFor("the saved query date", 5000, () -> new String(readDate()).contains("year:1970"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(0);
	}

	private byte[] readDate() {
		try {
			return java.nio.file.Files.readAllBytes(app.getFileStreamPath("myservicedate.txt").toPath());
		} catch (java.io.IOException e) {
			return new byte[0];
		}
	}

	@Test
	public void pushAnswerBecomesANotificationThatOpensTheGame() throws Exception {
		Notification n = runService();
		assertEquals("摇摇斗地主消息", n.tickerText.toString());
		assertEquals("比赛即将开始", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(landlord.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(new String(readDate()).contains("MypushTime:" + GameHost.pushTime));
	}

	@Test
	public void noPushFlagGivesNoNotification() throws Exception {
		GameHost.pushFlag = "-1";
		assertNull(runService());
	}
}

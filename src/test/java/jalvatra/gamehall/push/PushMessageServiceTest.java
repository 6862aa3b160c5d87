package jalvatra.gamehall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.valsaren.TestHost;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.sdk.CGHallSDKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import standin.GameHallHost;

/** The hall's push service as a host game starts and stops it: the server's messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private ServiceController<PushMessageService> service;

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		GameHallHost.reset();
	}

	@After
	public void tearDown() {
		Configs.PUSH_PERIOD = 1000 * 60 * 60 * 2;
		Configs.USE_TEST_IMSI = true;
		if (service != null) {
			service.destroy();
		}
	}

	/** startPushMessageService from the host; Android then creates and starts the service it names. */
	private void start() {
		BelnoTecSDK.getInstance().startPushMessageService(app);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(PushMessageService.class.getName(), intent.getComponent().getClassName());
		service = Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void aServerMessageBecomesANotificationThatOpensTheHall() throws Exception {
		GameHallHost.pushes.add(new GameHallHost.Push("新游戏上线", "血战到底,快来下载", "com.hallgame.game3"));
		start();
		TestHost.waitFor("the notification", 10000, () -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新游戏上线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("血战到底,快来下载", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Map<String, String> pull = GameHallHost.pulls.get(0);
		assertEquals("20011", pull.get("marketid"));
		assertEquals("39", pull.get("gameid"));
		assertFalse(pull.get("imsi").isEmpty());

		n.contentIntent.send();
		Intent hall = shadowOf(app).getNextStartedActivity();
		assertEquals(CGHallSDKActivity.class.getName(), hall.getComponent().getClassName());
		assertEquals("com.hallgame.game3", hall.getStringExtra("packageName"));
	}

	@Test
	public void turningTheTestImsiOffPullsWithTheSimsImsi() throws Exception {
		DataCenter.purgeData();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		BelnoTecSDK.getInstance().setPushPeriod(300L);
		start();
		TestHost.waitFor("a pull", 10000, () -> !GameHallHost.pulls.isEmpty());
		assertNotEquals("460001234567890", GameHallHost.pulls.get(0).get("imsi")); // a test IMSI by default

		BelnoTecSDK.getInstance().useTestImsi(false);
		int pulls = GameHallHost.pulls.size();
		TestHost.waitFor("two more pulls", 10000, () -> GameHallHost.pulls.size() >= pulls + 2);
		assertEquals("460001234567890", GameHallHost.pulls.get(GameHallHost.pulls.size() - 1).get("imsi"));
	}

	@Test
	public void noMessageGivesNoNotificationAndStopEndsThePulls() throws Exception {
		BelnoTecSDK.getInstance().setPushPeriod(300L);
		start();
		TestHost.waitFor("two pulls", 10000, () -> GameHallHost.pulls.size() >= 2);
		TestHost.idleFor(100);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		BelnoTecSDK.getInstance().stopPushMessageService(app);
		assertEquals(PushMessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
		Thread.sleep(100);
		int pulls = GameHallHost.pulls.size();
		Thread.sleep(1000);
		assertEquals(pulls, GameHallHost.pulls.size());
	}
}

package cn.egame.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.egame.terminal.sdk.log.core.cache.AppInfoCache;
import cn.egame.terminal.sdk.log.core.cache.LogCache;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;
import cn.egame.terminal.sdk.log.model.EventLog;
import cn.egame.terminal.utils.EgameImsiOperator;
import cn.egame.terminal.utils.OperatorLog;
import cn.egame.terminal.utils.ToastUtils;
import cn.egame.terminal.utils.UnitFormater;
import cn.egame.terminal.utils.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EgameTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logParamsCarryTheAppAndDeviceFacts() {
		AppInfoCache.setAppKey(app, "key&1");
		AppInfoCache.setChannelId(app, "cid_88");
		AppInfoCache.setFrom(app, null);
		AppInfoCache.initBaseLog(app);
		assertEquals("88", AppKeeper.getChannelId(app));
		EventLog event = new EventLog();
		event.eventKey = "pay";
		event.sessionId = "s 1";
		event.map = new HashMap<String, String>();
		event.map.put("money", "2");

		String body = AppInfoCache.getLogBody(app);
		assertTrue(body, body.startsWith("version=100&app_key=key1&from=game&channel_id=88&"));
		assertTrue(body, body.contains("&network=cm2g&") && body.contains("&api_level=35&") && body.contains("&app_ver=1.0"));
		String headers = AppInfoCache.getLogHeaders(app, event);
		assertTrue(headers, headers.contains("&session_id=s+1") && headers.contains("event_value=%7B%22money%22%3A%222%22%7D"));
	}

	@Test
	public void cachedLogsAreReadBackOnceInOrder() {
		LogCache.saveInfo(app, "first");
		LogCache.saveInfo(app, "second");
		final List<String> lines = new ArrayList<String>();
		LogCache.LoadListener listener = new LogCache.LoadListener() {
			public void onLoad(String line) {
				lines.add(line);
			}
		};
		LogCache.loadInfo(app, listener);
		LogCache.loadInfo(app, listener);
		assertEquals(List.of("first", "second"), lines);
	}

	@Test
	public void deviceAndOperatorFacts() {
		OperatorLog.initLog(app);
		assertTrue(OperatorLog.getLogParams(), OperatorLog.getLogParams().startsWith("log_version_code=1&log_version_name=1.0&"));
		assertEquals(EgameImsiOperator.CHINA_TELECOM, EgameImsiOperator.getImsiOperator("460031234567890"));
		assertEquals(EgameImsiOperator.CHINA_MOBILE, EgameImsiOperator.getImsiOperator("460001234567890"));
		assertEquals(EgameImsiOperator.NOT_DEFINE, EgameImsiOperator.getImsiOperator(""));
		assertEquals("12万人在玩", UnitFormater.getCount(120000, 10000, "万", "人在玩"));
		assertEquals("999人在玩", UnitFormater.getCount(999, 10000, "万", "人在玩"));
	}

	@Test
	public void toastsOfTheSameTextAreNotRepeatedAtOnce() {
		ToastUtils.showToast(app, "网络异常");
		ToastUtils.showToast(app, "网络异常");
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void unzipSkipsEntriesOutsideTheTarget() throws Exception {
		File zip = new File(app.getCacheDir(), "res.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("lua/main.lua"));
		out.write("print(1)".getBytes());
		out.putNextEntry(new ZipEntry("../evil.txt"));
		out.write("x".getBytes());
		out.close();
		File target = new File(app.getCacheDir(), "res");
		ZipUtils.unzip(zip.getPath(), target.getPath());
		assertEquals("print(1)", new String(Files.readAllBytes(new File(target, "lua/main.lua").toPath())));
		assertTrue(!new File(app.getCacheDir(), "evil.txt").exists());
	}
}

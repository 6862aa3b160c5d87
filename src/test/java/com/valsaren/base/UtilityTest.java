package com.valsaren.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaren.TestHost;
import com.valsaren.landlord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.GameHost;
import standin.StandInServer;
import standin.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		TestHost.newProcess();
		GameHost.reset();
		UpdateHost.reset();
		UpdateHost.flag = "0";
		Robolectric.buildActivity(landlord.class).setup();
		Utility.createDownLoadDir(); // the game makes its folders first
	}

	private static byte[] bytes(int size, char c) {
		byte[] b = new byte[size];
		Arrays.fill(b, (byte) c);
		return b;
	}

	private static File local(String name) {
		return new File(Utility.getDownLoadDir() + name);
	}

	@Test
	public void picturesAndTextsLandAndSameLengthFilesAreNotFetchedAgain() throws Exception {
		GameHost.files.put("pic/hall.png", bytes(3000, 'p'));
		GameHost.files.put("pic/vip.jpg", bytes(500, 'j'));
		GameHost.files.put("txt/notice.txt", bytes(200, 't'));
		Utility.downloadPicFromWeb();
		Utility.downloadTxtFromWeb();
		TestHost.waitFor("the files", 10000, () -> local("pic/hall.png").length() == 3000 && local("pic/vip.jpg").length() == 500
				&& local("txt/notice.txt").length() == 200);
		assertEquals(0, local("temp").list().length);

		Files.write(local("pic/hall.png").toPath(), bytes(3000, 'x')); // same length: kept as it is
		GameHost.files.put("pic/vip.jpg", bytes(800, 'k'));
		Utility.downloadPicFromWeb();
		TestHost.waitFor("the changed picture", 10000, () -> local("pic/vip.jpg").length() == 800);
		assertArrayEquals(bytes(3000, 'x'), Files.readAllBytes(local("pic/hall.png").toPath()));
	}

	@Test
	public void aTextSentWithoutItsLengthLands() throws Exception {
		StandInServer.chunked = true;
		GameHost.files.put("txt/notice.txt", bytes(5000, 't'));
		try {
			Utility.downloadTxtFromWeb();
			TestHost.waitFor("the text", 10000, () -> local("txt/notice.txt").length() == 5000);
		} finally {
			StandInServer.chunked = false;
		}
	}

	@Test
	public void longRepliesComeBackWhole() throws Exception {
		String text = "新增比赛场,修复若干问题".repeat(200); // 6800 bytes
		GameHost.files.put("txt/notice.txt", text.getBytes("UTF-8"));
		assertEquals(text, Utility.getResultFromURL("http://updates.example/ddz/txt/notice.txt"));
		assertEquals(text, Utility.getResultFromURL2("http://updates.example/ddz/txt/notice.txt"));
	}

	@Test
	public void wifiIsToldAtOnce() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Utility.isWifiAvailable());
	}

	@Test
	public void luaUpdateFetchesTheChangedFilesThenWritesTheVersions() throws Exception {
		Utility.WriteVersionJsonToStorage("{\"main.lua\":\"1\",\"card.lua\":\"3\"}");
		GameHost.luaVersions.put("main.lua", "2");
		GameHost.luaVersions.put("card.lua", "3");
		GameHost.luaVersions.put("room.lua", "1");
		GameHost.files.put("lua/main.lua", "print('main 2')".getBytes());
		GameHost.files.put("lua/card.lua", "print('card 3')".getBytes());
		GameHost.files.put("lua/room.lua", "print('room 1')".getBytes());
		Utility.downloadLuaFromWeb();
		TestHost.waitFor("the Lua update", 10000, Utility::isUpdateLuaFileFinish);
		assertTrue(local("lua/main.lua").exists());
		assertTrue(local("lua/room.lua").exists());
		assertFalse(local("lua/card.lua").exists());
		JSONObject versions = new JSONObject(Utility.getStringFromStorageFile("lua/version.json"));
		assertEquals("2", versions.getString("main.lua"));
		assertEquals("1", versions.getString("room.lua"));
	}
}

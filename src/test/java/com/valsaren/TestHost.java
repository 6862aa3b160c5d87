package com.valsaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.valsaren.base.Utility;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
}

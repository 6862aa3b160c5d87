package jalvatra.gamehall.utils.common;

import android.util.Log;

import jalvatra.gamehall.config.Configs;

/**
 * 调试日志，Configs.bDebug为true时才输出
 */
public class MyLog {

	public static void e(String tag, String msg) {
		if (Configs.bDebug) {
			Log.e(tag, msg);
		}
	}
}

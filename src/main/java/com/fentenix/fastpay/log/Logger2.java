package com.fentenix.fastpay.log;

import android.util.Log;

import com.fentenix.fastpay.util.StringUtil;

/**
 * @define 根据日志模式输出到Socket或日志文件；非SOCKET、FILE模式时还输出到Android的LogCat里
 */
public final class Logger2 {

	private static void print(int logType, Object obj, String tag) {
		String msg = null;

		if (obj == null) {
			return;
		}

		if (StringUtil.isEmpty(tag)) {
			tag = "";
		}

		if (LogConfig2.mode == LogMode.SOCKET) {
			SocketLogger.write(obj);
		}
		else if (LogConfig2.mode == LogMode.FILE) {
			FileLogger.write(logType, obj, tag);
		}
		else {
			if (LogConfig2.mode == LogMode.ALL) {
				SocketLogger.write(obj);
				FileLogger.write(logType, obj, tag);
			}

			if (obj instanceof String) {
				msg = obj.toString();
			}
			else {
				String[] names = obj.getClass().getName().split("\\.");
				msg = names[names.length - 1];
			}
			Log.println(logType, msg, tag);
		}
	}
	public static void debug(Object obj, String tag) {
		print(Log.DEBUG, obj, tag);
	}

	public static void error(Object obj, String tag) {
		print(Log.ERROR, obj, tag);
	}

	public static void info(Object obj, String tag) {
		print(Log.INFO, obj, tag);
	}

	public static void verbose(Object obj, String tag) {
		print(Log.VERBOSE, obj, tag);
	}
	
}

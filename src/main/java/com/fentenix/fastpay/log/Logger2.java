/*
 * Routes each log call according to LogConfig2.mode. SOCKET mode sends only the object to
 * SocketLogger, and FILE mode sends the level, object and message only to FileLogger. ALL mode
 * writes to both and also to LogCat, and any other mode writes only to LogCat. The four public
 * level methods pass the matching android.util.Log priority to print. A null obj drops the call,
 * and an empty msg becomes "".
 */
package com.fentenix.fastpay.log;

import android.util.Log;

import com.fentenix.fastpay.util.StringUtil;

/**
 * @define 根据日志模式输出到Socket或日志文件；非SOCKET、FILE模式时还输出到Android的LogCat里
 */
public final class Logger2 {

	private static void print(int logType, Object obj, String msg) {
		String tag = null;

		if (obj == null) {
			return;
		}

		if (StringUtil.isEmpty(msg)) {
			msg = "";
		}

		if (LogConfig2.mode == LogMode.SOCKET) {
			SocketLogger.write(obj);
		}
		else if (LogConfig2.mode == LogMode.FILE) {
			FileLogger.write(logType, obj, msg);
		}
		else {
			if (LogConfig2.mode == LogMode.ALL) {
				SocketLogger.write(obj);
				FileLogger.write(logType, obj, msg);
			}

			if (obj instanceof String) {
				tag = obj.toString();
			}
			else {
				// For a non-string tag object, LogCat gets the simple class name, so an instance
				// of com.example.Foo splits into ["com","example","Foo"] and is tagged "Foo".
				String[] names = obj.getClass().getName().split("\\.");
				tag = names[names.length - 1];
			}
			Log.println(logType, tag, msg);
		}
	}
	public static void debug(Object obj, String msg) {
		print(Log.DEBUG, obj, msg);
	}

	public static void error(Object obj, String msg) {
		print(Log.ERROR, obj, msg);
	}

	public static void info(Object obj, String msg) {
		print(Log.INFO, obj, msg);
	}

	public static void verbose(Object obj, String msg) {
		print(Log.VERBOSE, obj, msg);
	}
	
}

package com.fentenix.fastpay.log;

public final class LogConfig2 {

	public static LogMode mode = LogMode.LOGCAT;
}

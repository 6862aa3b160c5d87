package com.fentenix.fastpay.log;

public final class LogConfig2 {

	public static LogMode mode = LogMode.LOGCAT;

	/** FILE模式的日志文件；为空时写到SD卡根目录的fentenix_fastpay.log */
	public static String filePath;

	/** SOCKET模式的日志接收端(开发用) */
	public static String socketHost = "localhost";
	public static int socketPort = 9999;
}

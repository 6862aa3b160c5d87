package com.fentenix.fastpay.log;

/** 日志输出方式：LogCat、Socket、文件，或三者都输出 */
public enum LogMode {
	LOGCAT, SOCKET, FILE, ALL
}

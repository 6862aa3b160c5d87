package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * 支付SDK日志.
 */
public final class Logger2 {

	private static final String TAG = "IpaySDK";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String method, String msg) {
		Log.d(TAG, tag + "." + method + ": " + msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String method, String msg) {
		Log.e(TAG, tag + "." + method + ": " + msg);
	}

	/** 隐藏密钥等敏感内容，只留首尾各两位 */
	public static String mask(String secret) {
		if (secret == null || secret.length() <= 4) {
			return "****";
		}
		return secret.substring(0, 2) + "****" + secret.substring(secret.length() - 2);
	}
}

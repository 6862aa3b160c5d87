package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 账户相关的字符串工具.
 */
public final class AccountUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 界面上显示的用户名：手机号隐去中间四位 */
	public static String formatUserName(String name) {
		if (name == null) {
			return "";
		}
		if (name.matches("1\\d{10}")) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name;
	}

	/** 以分计的金额按元显示，如 formatAmount(120, "元") 为 "1.20元" */
	public static String formatAmount(int fen, String unit) {
		return String.format("%d.%02d", fen / 100, fen % 100) + unit;
	}
}

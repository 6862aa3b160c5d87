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

	/**
	 * 没有待续的交易号时为true：PayOrderHelper.userId 只在上次支付失败时记下交易号，
	 * 非空时作为 OldPayTransID 随新订单送出。
	 */
	public static boolean isValid(String transId) {
		return isEmpty(transId);
	}

	/** 没有要给用户的提示时为true（同 isValid）：批价无需支付时，有提示才展示 */
	public static boolean isValidUrl(String text) {
		return isEmpty(text);
	}
}

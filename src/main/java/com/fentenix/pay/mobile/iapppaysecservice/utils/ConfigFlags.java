package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 界面开关：宽屏时充值面额每行排4个（默认3个）.
 */
public final class ConfigFlags {

	public static boolean isWide;
}

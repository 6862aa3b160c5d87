package jalvatra.gamehall.sdk.utils;

import jalvatra.gamehall.config.Configs;

/**
 * 按480x800的设计尺寸把像素缩放到屏幕尺寸(Configs.W x Configs.H)
 */
public class M {

	public static int W(int px) {
		return Math.round(px * Configs.W / 480f);
	}

	public static int H(int px) {
		return Math.round(px * Configs.H / 800f);
	}
}

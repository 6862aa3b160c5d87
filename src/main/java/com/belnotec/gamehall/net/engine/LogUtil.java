/*
 * Holds string constants for a log store, namely a table name, its column names and numbered
 * operation types, plus a static error(tag, msg) entry point.
 */
package com.belnotec.gamehall.net.engine;

/**
 * Only static members; the operation types are the decimal strings "1" through "13", so they must
 * be compared with equals, not ==.
 */
public class LogUtil {


	/*
	 * 日志相关
	 */

	public final static String LOG_TABLE = "logs";

	/**
	 * Column names used together with LOG_TABLE: a key, a time and an info field.
	 */
	public final static String LOG_KEY = "logkey";

	public final static String LOG_TIME = "times";

	public final static String LOG_INFO = "info";

	// 1.安装
	public final static String OP_TYPE_INSTALL = "1";

	// 2.下载
	public final static String OP_TYPE_DOWNLOAD = "2";

	// 3.更新
	public final static String OP_TYPE_UPDATE = "3";

	// 4.登陆
	public final static String OP_TYPE_LOGIN = "4";

	// 5.运营活动
	public final static String OP_TYPE_VIEW_ACT = "5";

	// 6.注册
	public final static String OP_TYPE_REGISTER = "6";

	// 7.打开星火榜
	public final static String OP_TYPE_OPEN_HALL = "7";

	// 8.打开游戏
	public final static String OP_TYPE_OPEN_GAME = "8";

	// 9.卸载游戏
	public final static String OP_TYPE_UNINSTALL = "9";

	// 10.浏览分类列表
	public final static String OP_TYPE_VIEW_CATEGORY = "10";

	// 11.浏览游戏详情页
	public final static String OP_TYPE_VIEW_DETAIL = "11";

	// 12.浏览精品推荐游戏
	public final static String OP_TYPE_VIEW_BANNER = "12";

	// 13.浏览E游戏中心
	public final static String OP_TYPE_VIEW_EGAME_MORE = "13";

	public static void error(String tag, String msg) {
	}
}

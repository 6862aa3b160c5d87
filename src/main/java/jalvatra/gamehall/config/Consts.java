/*
 * Collects string keys and status codes shared across the hall: meta-data names passed to
 * DataCenter.getMetaData, an Intent extra name, record field keys, and download and install status
 * values. The push service and SDK entry class look up TEST, MARKET_ID, GAME_ID and ICOID as
 * meta-data names. TEST is trimmed and compared with "1" to switch on test mode, and ICOID's value
 * is parsed as an integer. All status codes are strings, so callers must compare them with equals,
 * and the download codes have no value 3.
 */
package jalvatra.gamehall.config;

/**
 * 常量信息
 */
public final class Consts {
	
	/**
	 * Extra name under which the push notification's Intent carries the package name sent by the
	 * server; it is not final, so any class can reassign it.
	 */
	public static String PACKAGENAME = "packageName";
	
	/**游戏ID*/
	public static final String GAME_ID = "jalvatra.gamehall.gameId";
	
	/**渠道ID*/
	public static final String MARKET_ID = "jalvatra.gamehall.marketId";

	/**图标资源ID*/
	public static final String ICOID = "jalvatra.gamehall.icoId";
	
	/**没有插件化*/
	public static final String NOT_PLUGIN = "false";
	/**已经插件化*/
	public static final String IS_PLUGIN = "true";
	
	public static final String ACTIVITY_CLASSNAME = "activityClassName";
	
	/**
	 * In the shown callers only the value "1", after trimming, turns test mode on; any other
	 * value, including "0", leaves the settings untouched.
	 */
	public static final String TEST = "jalvatra.gamehall.test";//是否是测试渠道，正式为0，测试为1
	
	/** id */
	public static final String KEY_ID = "_id";
	/** 游戏名称 */
	public static final String KEY_GAMENAME = "gamename";
	/** 包名 */
	public static final String KEY_PACKAGENAME = "packagename";
	/** 版本号 */
	public static final String KEY_VERSION_CODE = "versioncode";
	/** 版本名称 */
	public static final String KEY_VERSION_NAME = "versionname";
	/** 本地版本号 */
	public static final String KEY_LOCAL_VERSION_CODE = "localversioncode";
	/** 本地版本名称 */
	public static final String KEY_LOCAL_VERSION_NAME = "localversionname";
	/** apk下载路径 */
	public static final String KEY_LOCAL_APK_PATH = "localapkpath";
	/** 已经下载apk的文件大小 */
	public static final String KEY_DOWNSIZE = "downsize";
	/** apk文件的大小 */
	public static final String KEY_FILESIZE = "filesize";
	/** 下载地址 */
	public static final String KEY_DOWNLOAD_APK_URL = "downloadapkurl";
	/** 启动的类名 */
	public static final String KEY_LAUNCHCLASS_NAME = "launchclassname";
	/**是否是插件化的游戏*/
	public static final String KEY_IS_PLUGIN = "isplugin";
	/**游戏状态：1：已安装  0：未安装  -1：不适合安装 */
	public static final String KEY_STATE_INSTALL = "stateinstall";
	/**游戏状态：0：下载完成 1：未下载 2：下载中断 4：下载暂停 5：下载中  */
	public static final String KEY_STATE_DOWN = "statedown";
	/**游戏图标存储路径*/
	public static final String KEY_PICPATH = "picpath";
	/**游戏ID*/
	public static final String KEY_GAMEID = "gameid";
	
	//---------------------------以下是虚拟游戏的状态码------------------------------//
	/**下载完成*/
	public static final String STATE_DOWN_FINISH = "0";
	/**未下载*/
	public static final String STATE_DOWN_NOT_DOWNLOAD = "1";
	/**下载中断*/
	public static final String STATE_DOWN_BREAK = "2";
	/**下载暂停*/
	public static final String STATE_DOWN_PAUSE = "4";
	/**下载中*/
	public static final String STATE_DOWN_ING = "5";
	/**正在更新文件*/
	public static final String STATE_DOWN_UPDATING = "6";
	/**下载成功，更新文件完毕*/
	public static final String STATE_DOWN_UPDATEFILE_FINISH = "7";
	
	//----------------------------以下是虚拟游戏是否安装的状态码---------------------------//
	/**已安装*/
	public static final String STATE_INSTALL_INSTALLED = "1";
	/**未安装*/
	public static final String STATE_INSTALL_NOTINSTALL = "0";
	/**不适合安装*/
	public static final String STATE_INSTALL_UNINSTALL = "-1";
	
	public static final int xxInt = 1;
	
	
}

/*
 * Holds the hall's shared settings as static fields: fixed server endpoints built on one base
 * address, plus mutable flags and timings that other classes read and overwrite while running. The
 * push service reads PUSH_DELAY and PUSH_PERIOD once, when it schedules its timer. Its test-mode
 * setup, like the SDK entry class, rewrites USE_TEST_IMSI and PUSH_PERIOD, so those writes only
 * take effect if they come before scheduling. PUSH_PERIOD defaults to 1000*60*60*2 = 7,200,000 ms,
 * which is two hours, and test mode cuts it to 2000 ms.
 */
package jalvatra.gamehall.config;

/**
 * 配置信息
 */
public final class Configs {
	
	/**数据库版本号*/
	public static final int DATABASE_VERSION = 2;
	
	public static boolean quickEnter = false;
	
	public static boolean bDebug = false;	
	
	public static final String SERVER_URL = "http://mhall.example";//服务器地址
	
	public static final String GAME_PACKAGENAME="com.valsaren.landlordplugin";
	public static final String GAME_APKNAME="game.apk";
	
	public static final  String URL_CHECK_UPDATE=SERVER_URL+"/ajax_data/GetHallVersion.ashx";
	
	public static final String URL_LOGIN = SERVER_URL+"/ajax_data/login.ashx";
	
	public static final String URL_FEEDBACK = SERVER_URL+"/Ajax_Data/AddFeedback.ashx";
	
	public static final String  URL_REGISTER = SERVER_URL + "/ajax_data/register.ashx"; 
	
	public static final String URL_OFFICAL_WEB = "http://www.hall-site.example/";
	
	public static final String URL_RECOMMEND = SERVER_URL + "/ajax_data/GetGameListv2.ashx";

	public static final String URL_GET_GAMETYPES = SERVER_URL+"/ajax_data/GetGameTypeList.ashx";
	
	public static final String URL_APP_DETAIL = SERVER_URL+"/ajax_data/GetGameIntro.ashx";
	
	public static final String URL_LOG_UPLOAD = SERVER_URL + "/ajax_data/BehaviorRecord.ashx";
	
	public static final String URL_GET_PRIZES = SERVER_URL + "/ajax_data/GetPrizes.ashx";
	
	public static final String URL_EXCHANGE_PRIZE_BY_SCORE = SERVER_URL + "/ajax_data/ExchangePrizeByScore.ashx";
	
	/**
	 * Polled by the push service's timer task, which appends imei, imsi, userid, marketid, gameid
	 * and mac as query parameters.
	 */
	public static final String URL_GET_PUSH_NOTIFY = SERVER_URL + "/ajax_Data/GetPullMessage.ashx";
	
	/**是否已经完成loading工作*/
	public static boolean Loading_OK = false;
	
    /**渠道商编号*/
	public static String MARKET_ID = "20011";

	/**是否因游戏插件化，成为集团游戏*/
	public static boolean INTEGRATE_GAME = false;
	
	/**
	 * Built once when the class initializes, from MARKET_ID's value at that moment, so assigning
	 * MARKET_ID later leaves this URL unchanged.
	 */
	public static final String URL_ADD_MARKET_LOG =  SERVER_URL+"/ajax_data/AddMarketLog.ashx?MarketID="+MARKET_ID+"&GameID=999";
	
	public static final String URL_UPDATE_NOTIFY = SERVER_URL + "/ajax_Data/UpdatePullMessageIsCheck.ashx";
	
	/**推送消息第一次发送的延迟时间*/
	public static long PUSH_DELAY = 1000; 
	/**推送消息的时间间隔*/
	public static long PUSH_PERIOD = 1000 * 60 * 60 * 2;
	
	public static int W = 540;
	
	public static int H = 960;

	public static final String URL_GET_IMAGE = "http://mhall.example/ajax_data/gethallimage.ashx";//大厅图片热点数据
	
	public static final String URL_GET_MARKETID_BY_IMSI = "http://mhall.example/ajax_data/getmarketidbyimsi.ashx";//通过IMSI获得的渠道号
	
	public static final String URL_OPEN_HALL = "http://mhall.example/ajax_data/checkopen.ashx";//是否启用大厅
	
	public static final String URL_HOT_ACT = "http://mhall.example/ajax_data/getact.ashx";
	
	/**是否使用测试用的IMSI号,默认为true*/
	public static boolean USE_TEST_IMSI = true;
	
	/**
	 * 是否隐藏主界面的休闲游戏按钮
	 */
	public static boolean HIDE_BTN_XIUXIAN = false;
	/**推荐游戏列表每页个数*/
	public static int GAME_LIST_NUM_PER_PAGE = 10;
	/**推荐游戏列表当前页码*/
	public static int PAGEINDEX = 1;
}

/*
 * Runs a background service that polls the server for push messages and shows them as status-bar
 * notifications. onCreate applies the test settings, creates a Timer and a Handler, then schedules
 * PeriodTask. On the timer's thread, PeriodTask builds the pull URL from device ids and meta-data
 * and fetches the body with getResultFrom; a non-empty body is handed to the Handler.
 * handlePushMsg then parses the JSON and posts it through MyNotification, which reads the
 * service's packageName field set just before. onDestroy cancels the timer, which ends polling.
 */
package jalvatra.gamehall.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.CGHallSDKActivity;
import jalvatra.gamehall.utils.ui.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends Service {

	Timer periodTimer;
	MyNotification myNotification;
	Intent intent;
	NotificationManager mNotificationManager;
	Handler mhandler;
	String packageName;
	boolean enabled;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("PushService", "服务已经开启");
		
    	//第一步先设置测试启动
    	String test = DataCenter.getInstance().getMetaData(this,Consts.TEST).trim();
		// Runs before scheduling so that a test channel's 2000 ms period is the one the timer
		// picks up.
		if (test.equals("1")) {
			needTest(true);
		} else {
			needTest(false);
		}
		BelnoTecSDK.getInstance().setContext(this);
    	
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		/*
		 * 初始化计时器
		 */
		periodTimer = new Timer();
		/*
		 * 初始化handler
		 */
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The Handler is bound to the thread that ran onCreate, so parsing and notifying
				// happen there and not on the timer thread.
				handlePushMsg(msg);
			}
		};

		/* 启动定时拉取推送消息 */
		schedulePeriodTimer();
	}

	private void schedulePeriodTimer() {

		// Fixed-delay schedule: the first pull comes after PUSH_DELAY (1000 ms), then one every
		// PUSH_PERIOD. With the defaults that is 1 s, then every 7,200,000 ms; in test mode it is
		// 1 s, 3 s, 5 s and so on.
		periodTimer.schedule(new PeriodTask(), Configs.PUSH_DELAY, Configs.PUSH_PERIOD);
	}
	
	
	/**
	 * 启动onstart
	 */
	
	public void onStart(Intent intent,int startid){
		super.onStart(intent, startid);
		context=this;
	}

	public  static Context context = null;

	private void handlePushMsg(Message msg) {

		String strMsg = (String) msg.obj;
		// An empty body or the empty object "{}" means there is no message, so nothing is shown.
		if (StringUtil.isEmpty(strMsg) || strMsg.equals("{}")) {
			// 不做任何操作
		} else {
			JSONObject jobj;
			try {
				jobj = new JSONObject(strMsg);
				// optString yields "" for absent keys, so missing fields give empty texts rather
				// than an exception; only malformed JSON reaches the catch.
				String tickMsg = jobj.optString("tick");
				String titleMsg = jobj.optString("notify");
				String contentMsg = jobj.optString("content");
				String msgId = jobj.optString("messageid");
				String gameId = jobj.optString("gameid");
				// Stored on the service rather than passed to MyNotification, because
				// notification() reads this field when it builds its Intent.
				packageName = jobj.optString("packageName");
				myNotification = new MyNotification(tickMsg, titleMsg, contentMsg, msgId, gameId);
				myNotification.notification();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*为消息创建一个类*/
	public class MyNotification{

		String tickerText;
		String title;
		String content;
		String msgId;
		String gameId;

		public MyNotification(String tickerText, String title, String content,	
				String id, String gid) {
			this.tickerText = tickerText;
			this.title = title;
			this.content = content;
			msgId = id;	
			gameId = gid;
			// An empty or "0" game id is treated as no game and stored as null.
			if (StringUtil.isEmpty(gameId) || "0".equals(gameId)){
				gameId = null;
			}
		}

		public void run() {
			notification();
		}

		//通知栏
		@SuppressWarnings("deprecation")
		public void notification() {
	    	// 创建通知，时间设为当前时间之后3秒
	        Notification notification=new Notification(Integer.parseInt(DataCenter.getInstance().getMetaData(PushMessageService.this, Consts.ICOID)), tickerText,System.currentTimeMillis() + 3000);
	        notification.flags=Notification.FLAG_AUTO_CANCEL;
	        intent = new Intent();
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(PushMessageService.this, CGHallSDKActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT means every message shares one PendingIntent
			// whose extras are replaced by the latest ones, so a message without a package name
			// drops the previous one's extra.
			if (packageName!=null&&!packageName.trim().equals("")) {
				intent.putExtra(Consts.PACKAGENAME, packageName);
			}
	        //将通知被点击后要启动的Activity包装成PeddingIntent
	        PendingIntent contentIntent = PendingIntent.getActivity(PushMessageService.this, 0, intent, 
	        		PendingIntent.FLAG_UPDATE_CURRENT );
	        notification.setLatestEventInfo(PushMessageService.this, title, content, contentIntent);
	        //灯光
	        notification.defaults =Notification.DEFAULT_LIGHTS;
	        //通知ID使用图标ID，同一类型的通知在通知栏只显示一条
			String icoId=DataCenter.getInstance().getMetaData(PushMessageService.this, Consts.ICOID);
	        mNotificationManager.notify(Integer.parseInt(icoId), notification);

		}
	}

	public static String getResultFrom(String sURL) throws Exception {
		String ret = "";
		URL url = new URL(sURL);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		try {
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			// Lines are joined without separators, so a body of two lines comes back as one
			// string, and an empty body returns "".
			while (((inputLine = buffer.readLine()) != null)) {
				ret += inputLine;
			}
			in.close();
		} finally {
			// Runs even when reading throws, so the connection is released before the exception
			// reaches PeriodTask's catch.
			urlConn.disconnect();
		}
		return ret;
	}

	
	/**
	 * 定时拉取推送消息
	 */
	class PeriodTask extends TimerTask {

		@Override
		public void run() {
			Log.e("info", "TimerTask");
			// 如果imsi为空，就不执行推送
			String imsi = DataCenter.getInstance().getIMSI(PushMessageService.this);
			// Without an IMSI the tick only logs; the timer keeps running and tries again next
			// period.
			if (StringUtil.isEmpty(imsi)) {
				Log.e("info", "IMSI==null");
			} else {
				String result;
				try {	
					String url = Configs.URL_GET_PUSH_NOTIFY + "?imei=" + DataCenter.getInstance().getIMEI(PushMessageService.this)
						+ "&imsi=" + imsi
						+ "&userid="
						+ "&marketid="
						+ DataCenter.getInstance().getMetaData(PushMessageService.this, Consts.MARKET_ID)
						+ "&gameid="
						+ DataCenter.getInstance().getMetaData(PushMessageService.this, Consts.GAME_ID)
								+ "&mac="
						+ DataCenter.getInstance().getMAC(PushMessageService.this);

					result = getResultFrom(url);
					Log.e("PushService", "str" + result);
					if (!StringUtil.isEmpty(result)) {
						Message msg = PushMessageService.this.mhandler.obtainMessage();
						msg.obj = result;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					// Any network or parse failure is logged and swallowed, so the Timer thread
					// survives and the next period still runs.
					e.printStackTrace();
				}

			}
		};
	}
	
	/**
	 * 服务不用了，关闭啊
	 */
	public void onDestroy() {
		Log.e("PushService", "服务已经关闭");
		periodTimer.cancel();
		super.onDestroy();
	};
	
	
	/**
	 * 设置渠道测试启动的项目
	 * 1。IMSI号为空时使用测试IMSI
	 * 2。推送消息间隔缩短
	 * @param test
	 */
	private void needTest(boolean test) {
		if (test) {
			String imsi = DataCenter.getInstance().getIMSI(this);
			if (imsi.equals("")) {
				Configs.USE_TEST_IMSI = true;
			} else {
				Configs.USE_TEST_IMSI = false;
			}
			Configs.PUSH_PERIOD = 2000;

		}
	}
}

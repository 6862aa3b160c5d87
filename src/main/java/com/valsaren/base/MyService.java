/*
 * Runs as a sticky background service that starts a thread 15 seconds after creation; the thread
 * polls a web endpoint for a message to show as a status-bar notification. The thread and
 * connectServiceHttp share two private files: myservice.txt supplies dbid and imsi, and
 * myservicedate.txt records when the last query ran, plus the push weekday and query interval the
 * server returned. Each loop pass reads the date file. With no saved date it queries without
 * notifying. Otherwise it sleeps for the saved interval, unless today is a later day, the hour is
 * 9 to 21 and the weekday matches; then it queries and may notify. Query results live in the push
 * fields, which notification() reads.
 */
package com.valsaren.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.valsaren.R;
import com.valsaren.landlord;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
	private NotificationManager manager;
	private Notification notification;
	private PendingIntent pi;

	private boolean running = true;
	/**
	 * Static, so every instance shares it; it becomes true once a dbid other than "0" is read and
	 * is never reset here, so later parse failures still let queries run with the last dbid read.
	 */
	private static boolean isOk = false;

	public static MyThread myThread;

	private MyBinder myBinder = new MyBinder();

	private String dbid = "0";
	private String imsi = "0";

	/**
	 * The sentinel "-1" means nothing to push; a failed or partial parse of the server reply
	 * leaves whatever the previous query set.
	 */
	private String pushFlag = "-1";
	private String pushContent = "";
	private int pushTime = 0;
	private int queryTime = 0;
	private boolean todayIspush = false;
	private boolean isFristPush = false;
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("MyService", "onBind");
		return myBinder;
	}

	@Override
	public void onCreate() {
		Log.d("MyService","onCreate");
		super.onCreate();
		// One-shot Timer: the query thread starts once, 15 seconds after onCreate, and is kept in
		// the static myThread.
		Timer timer = new Timer();
		// 延迟15秒后启动查询线程
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				myThread = new MyThread();
				myThread.start();				
			}
		};
		timer.schedule(task, 15 * 1000);

	}

	@Override
	public void onDestroy() {
		Log.d("MyService", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d("MyService", "onRebind");
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("MyService", "onStart");
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onCreate again and schedules a fresh thread.
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("MyService", "onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * 显示消息通知
	 */
	private void notification() {
	    // The notification ID is fixed at 0, so each new message replaces the previous one;
	    // DEFAULT_ALL adds sound, vibration and lights, AUTO_CANCEL removes it on tap, and the tap
	    // opens the landlord activity.
	    manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = "摇摇斗地主消息";
		long when = System.currentTimeMillis();
		CharSequence contentTitle = "摇摇斗地主";
		CharSequence contentText = pushContent;
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults=Notification.DEFAULT_ALL;
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(this.getBaseContext(), landlord.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
	
		manager.notify(0, notification);
	}

	public void onMatchBaoMing(int ret,int dbid,String phoneNum){
		
	}
	public boolean existSDcard() {
		// The literal "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState()))
			return true;
		else
			return false;
	}
	
	private String read(String filename){
		// Stays "" when the file does not exist or reading fails; MyThread treats "" as no query
		// having been done yet.
		String saveText="";
		try {

			FileInputStream inStream = this.openFileInput(filename);
			byte[] buffer = new byte[1024];
			int hasRead = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			while ((hasRead = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, hasRead);
			}

			inStream.close();
			bos.close();
			//返回缓冲区流中的全部数据。
			//返回的数组是该输出流的内部缓冲区的副本。
			saveText=new String(bos.toByteArray());
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return saveText;
	}
	void save(String name, String content) {
		try {
			// MODE_PRIVATE replaces any existing content, so each save overwrites the whole file.
			FileOutputStream outStream = null;
			//打开或者创建输出流
			outStream = this.openFileOutput(name, Context.MODE_PRIVATE);

			outStream.write(content.getBytes());
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void connectServiceHttp(boolean isfirst) {
		String myserviceJson=this.read("myservice.txt");
		try {
			// Parsing "" from a missing file throws JSONException, which leaves dbid, imsi and
			// isOk as they were.
			JSONObject jsonObject = new JSONObject(myserviceJson);
			dbid = jsonObject.getString("dbid");
			imsi = jsonObject.getString("imsi");
			if(dbid.compareTo("0")!=0)
				isOk=true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
         
		if (isOk) {
			String url = "http://activity.game-host.example/ddz/web/ajaxdata/ChkUserWinning.ashx?UserID=";
			url+=dbid;
			String resultJson=Utility.getResultFromURL(url);
			Log.v("Ai", "url =  "+url+" result = "+resultJson);
			try {
				JSONObject jResult = new JSONObject(resultJson);
				pushFlag= jResult.getString("pushFlag");
				pushContent= jResult.getString("pushContent");
				pushTime= jResult.getInt("pushTime");
				queryTime= jResult.getInt("queryTime");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}	
			// 要推送消息
			if ( pushFlag.compareTo("-1")!=0) {
				// The first query only records state; notifications come only from later passes.
				if(!isfirst)
					 notification();
			}

				// 保存Jscon数据
				
					Time today = new Time();
					// The saved text uses unquoted keys, which org.json accepts when MyThread
					// reads it back; month is Time's zero-based month.
					int year = 0;
					int month = 0;
					int date = 0;
					int hour = 0;
					today.setToNow();
					year = today.year;
					month = today.month;
					date = today.monthDay;
					hour = today.hour;
					String dateinformation = "{year:" + year + ",month:" + month
							+ ",date:" + date + ",hour:" + hour + ",MypushTime:"
							+ pushTime + ",MyqueryTime:"
							+ queryTime + "}";

						Log.d("Ai", "txt/myservicedate.txt");
						//dateinformation，保存的是推送日期和查询间隔
						save("myservicedate.txt", dateinformation);

				try {
					// Sleeps queryTime hours computed in int milliseconds, e.g. 2 gives 7,200,000;
					// values above 596 exceed the int range, and 0 returns at once.
					Thread.sleep(1000 * 60 * 60 * queryTime);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}// 查询时间间隔
		}
	}

	private class MyThread extends Thread {
		@Override
		public void run() {

			// 线程实现
			while (running!=false) {
				// Re-read on every pass, so the date written by connectServiceHttp controls the
				// next decision.
				String savedDate=MyService.this.read("myservicedate.txt");
                JSONObject savedDateJson=null;    
				if(savedDate.compareTo("")==0)
				{
					// 还没有保存过查询记录
					connectServiceHttp(true);
				}
				else
				{
					try {
						savedDateJson = new JSONObject(savedDate);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					int yYear=0;
					try {
						yYear = savedDateJson.getInt("year");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					int yMonth=0;
					try {
						yMonth = savedDateJson.getInt("month");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					int yDate=0;
					try {
						yDate = savedDateJson.getInt("date");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					int yHour=0;
					try {
						yHour = savedDateJson.getInt("hour");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					int MypushTime=0;
					try {
						MypushTime = savedDateJson.getInt("MypushTime");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					int MyqueryTime=0;
					try {
						MyqueryTime = savedDateJson.getInt("MyqueryTime");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}		
					Time today = new Time();
					int year = 0;
					int month = 0;
					int date = 0;
					int hour = 0;
					today.setToNow();
					year = today.year;
					month = today.month;
					date = today.monthDay;
					hour = today.hour;
					Date d = new Date();
					Calendar cal = Calendar.getInstance();
					cal.setTime(d);
					// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekday is 0 for Sunday
					// through 6 for Saturday, and MypushTime must use that scale.
					int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
					// 今天周几-- 1代表星期一
					if (weekday < 0) {
						weekday = 0;
					}
					int showHour = 0;
					if (hour >= yHour) {
						showHour = hour - yHour;
					} else {
						showHour = hour + 24 - yHour;
					}

					// 同一天已查询过、不在9点到21点之间或不是推送日时不推送
					if ((year <= yYear && month <= yMonth && date <= yDate) || hour<9 || hour>21 || weekday!=MypushTime) {
						// Reached when the saved date is not earlier field by field (e.g. same
						// year, month and day), the hour is outside 9 to 21 inclusive, or the
						// weekday differs from MypushTime; the thread then waits MyqueryTime hours
						// and checks again.
						try {
							Thread.sleep(1000 * 60 * 60 * MyqueryTime);//查询时间间隔
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						continue;
					}

                	//推送
					connectServiceHttp(false);
				}

			}

		}
	}

	public class MyBinder extends Binder {
		/**
		 * Lets a bound client reach the running service instance directly.
		 */
		MyService getService() {
			return MyService.this;
		}
	}             
}

/*
 * Bootstrap activity that loads the game hall's recommendation data and then opens
 * CGHallListActivity. onCreate records an open event on a background thread and fixes the screen
 * size in DataCenter. If DataCenter already holds data, it forwards at once. Otherwise it shows a
 * LogoView progress screen and sets up two main-thread handlers: progressHandler drives the
 * progress bar and the network-error dialog, and mHandler turns JSON results into DataCenter
 * lists. Data comes either from FirstThread or, when Configs.quickEnter is set, from the built-in
 * sample in createJSONObj.
 */
package jalvatra.gamehall.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ProgressBar;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.RecommendGalleryInfo;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.thread.FirstThread;
import jalvatra.gamehall.sdk.view.LogoView;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.PersonalDataStoreUtil;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.ui.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGHallSDKActivity extends Activity {
	int curIndex = -1;
	
	/**
	 * Declared but not read in this class; logOpen sends a literal hallversion of 1 instead.
	 */
	private static final String HALLSDK_VERSIONCODE = "1";
	/**
	 * Package name removed from the recommendation list by setRecommendData when that package is
	 * already installed on the device.
	 */
	private String gameHallPackageName = "jalvatra.gamehall";
	
	/**
	 * Public so that other code holding this activity can post recommendation results to it;
	 * created only when data still has to be loaded, otherwise null.
	 */
	public Handler mHandler;
	
	
	/**
	 * The progressHandler codes and the mHandler What codes are separate sets, so
	 * typeHandlerProgress and WhatTipUpdate both being 1 does not clash.
	 */
	public static final int typeHandlerNetErr = -1;
	public static final int typeHandlerProgress = 0x01;
	
	private LogoView logo;
    ProgressBar progressBar;
    FirstThread progressThread;
    public Handler progressHandler;
    /**
     * Taken from the launching intent's "isRestart" extra. It is passed to FirstThread, and in
     * startAct it turns an empty recommendation list into the network-error dialog.
     */
    boolean isRestart = false;
    public static final int WhatRecommendList = 0x02;
	public static final int WhatRecommendGalleryList = 0x03;
	
	protected static final int WhatTipUpdate =0x01;
	protected static final int WhatActList = 0x04;
	protected static final int WhatActInfo = 0x05;
	protected static final int WhatLogin = 0x06 ;
	protected static final int WhatCover = 0x07;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent in = getIntent();
		
		if (in != null) {
			isRestart  = in.getBooleanExtra("isRestart", false);
			String gameId = DataCenter.getInstance().getMetaData(this,
					"jalvatra.gamehall.gameId");
			String marketId = DataCenter.getInstance().getMetaData(this,
					"jalvatra.gamehall.marketId");
			
			if (!StringUtil.isEmpty(gameId) && !StringUtil.isEmpty(marketId)) {
				// The open log runs off the UI thread; its result is only logged, so onCreate
				// never waits for it.
				new Thread() {
					public void run() {
						logOpen(marketId, gameId);
					}
				}.start();
			}else{
				MyLog.e("Ai","some is empty");
			}
			
		}
		
		
		// Runs before either branch so that DataCenter has screen dimensions before the list
		// activity or the logo view needs them.
		initWidthHeight();
		//初始化数据
		if (DataCenter.isDataLoaded()) {
			startAct();
			finish();
		}else {
			logo = new LogoView(this);
			setContentView(logo);		
			progressBar = logo.progressBar;
			progressBar.setProgress(0);
			
			// Both handlers are built on the main thread inside onCreate, so their handleMessage
			// runs on the UI thread even when a worker thread posts to them. They are assigned
			// before FirstThread starts, so they already exist when the thread gets this activity.
			progressHandler = new  Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case CGHallSDKActivity.typeHandlerNetErr:
						handlerNetErr();
						break;
					case CGHallSDKActivity.typeHandlerProgress:
						// arg1 is written straight to the bar, so the sender supplies an absolute
						// progress value, not a step.
						progressBar.setProgress(msg.arg1);
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
			
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					JSONObject obj;
					switch (msg.what) {
					// Only this message leads to navigation: it stores the list, then startAct
					// opens the hall list and finishes.
					case 	CGHallSDKActivity.WhatRecommendList:
						obj = (JSONObject) msg.obj;
						setRecommendData(obj);
						startAct();
						break;
					// Gallery data is only appended to DataCenter; no screen change follows.
					case    CGHallSDKActivity.WhatRecommendGalleryList:
						obj = (JSONObject) msg.obj;
						setRecommendGalleryData(obj);
						break;
					default:
						break;
					}
				}	
			};
			
			
			
			
			// Quick-enter skips the network thread and feeds the five-entry sample from
			// createJSONObj through the same parse path, then navigates at once.
			if (Configs.quickEnter) {
				setRecommendData(createJSONObj());
				startAct();
			}else {
				progressThread = new FirstThread(CGHallSDKActivity.this,isRestart);
				progressThread.start();
			}	
		}
	}
	
	public void logOpen(String marketId ,String gameId) {
		// Query values are concatenated as they are, with no URL encoding. The response is used
		// only for the log line below.
		String result =Utility.getResultFromURL("http://gamehall.example/ajax_data/checkopen.ashx?mac="+DataCenter.getInstance().getMAC(this)+"&imsi="+DataCenter.getInstance().getIMSI(this)+"&imei="+DataCenter.getInstance().getIMEI(this)+"&iccid="+DataCenter.getInstance().getICCID(this)+"&osversion="+Build.VERSION.SDK_INT+"&hallversion=1"+"&cguserid="+PersonalDataStoreUtil.getUserCGID(this)+"&iplayid="+PersonalDataStoreUtil.getUserEgameID(this)+"&halltypeid=2"+"&gameid="+gameId+"&marketid="+marketId);
		MyLog.e("Ai","cgsdk logopen:"+result);
	}
	
	public void initWidthHeight() {
		// Measures again when either dimension is still 0; for example width 720 with height 0
		// still resets both from the default display metrics.
		if ((DataCenter.getInstance().getW() == 0 )
				|| (DataCenter.getInstance().getH() == 0)) {
			 DisplayMetrics dm = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(dm);
			 DataCenter.getInstance().initWidthHeight(dm.widthPixels,dm.heightPixels);
		}
	}
	
	private void handlerNetErr() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setPositiveButton("退出",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Closing also clears DataCenter's data, so the next launch reloads it
						// instead of taking the already-loaded shortcut.
						finish();
						DataCenter.purgeData();
					}
				}).setTitle("提示").
		setMessage("网络异常了,请检查网络连接!");
		builder.create().show();
	}

	/**
	 * Returns true when no user is logged in, or when the saved IMSI differs from the current one
	 * (case-insensitive), so a SIM change forces a new login.
	 */
	public boolean shouldLogin() {
		final String old_imsi = PersonalDataStoreUtil.getSavedIMSI(this);

		if (!PersonalDataStoreUtil.isUserLogin(this)
				|| !old_imsi.equalsIgnoreCase(DataCenter.getInstance().getIMSI(
						this))) {
			return true;
		}
		return false;
	}
	
	private void startAct() {
		// After a restart an empty list is treated as a failed load: the dialog is shown and
		// navigation is skipped.
		if (isRestart) {
			if (DataCenter.getInstance().getCGRecommendInfoList().size() == 0) {
				handlerNetErr();
				return;
			}
		}
		Intent in = new Intent(CGHallSDKActivity.this,CGHallListActivity.class);
		// The "activityClassName" extra is forwarded only when the launching intent carries a
		// Consts.PACKAGENAME extra.
		if (this.getIntent().getStringExtra(Consts.PACKAGENAME) != null) {
			in.putExtra("activityClassName", getIntent().getStringExtra("activityClassName"));
		}
		startActivity(in);
		finish();
	}
	
	private void  setRecommendGalleryData(JSONObject jsObj) {
		JSONArray arr;
		try {
			// A missing "appimg" key or a non-object element throws JSONException. Entries added
			// before the failure stay in the list, and the rest are skipped.
			arr = jsObj.getJSONArray("appimg");
			JSONObject gameObj;
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					gameObj = arr.getJSONObject(i);
					if (gameObj != null) {
						RecommendGalleryInfo galleryInfo = new RecommendGalleryInfo(gameObj);
						DataCenter.getInstance().getCGRecommendGalleryList().add(galleryInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends to the shared DataCenter list without clearing it first; for example, the
	 * quick-enter sample adds five entries. Only after the loop does it remove the entry for
	 * gameHallPackageName if that app is installed.
	 */
	private void setRecommendData(JSONObject jsObj) {
		JSONArray arr;
		try {
			arr = jsObj.getJSONArray("gameinfoarr");
			JSONObject gameObj;
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					gameObj = arr.getJSONObject(i);
					if (gameObj != null) {
						CGRecommendInfo gameInfo = new CGRecommendInfo(gameObj);
						DataCenter.getInstance().getCGRecommendInfoList().add(gameInfo);
					}
				}
				if (DataCenter.getInstance().isInstalled(gameHallPackageName,this)) {
					DataCenter.getInstance().deleteCGRecommendInfoByPackageName(gameHallPackageName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds one entry in the same key format as the recommendation entries; it has no packagename
	 * key.
	 */
	private JSONObject createHall() {
		JSONObject gameObj = new  JSONObject();
		try {
			gameObj.put("gameid", "122");
			gameObj.put("gamename", "中游棋牌");
			gameObj.put("introduction","中游棋牌1.3.0版本全新登场:1.新增无网络情况下的离线模式2.游戏介绍页面增加游戏的截图3.退出大厅时增加更多游戏选择4.修复游戏图标显示出错等Bug亲,赶快升级体验吧!!");
			gameObj.put("versionname", "1.3.0");
			gameObj.put("versioncode", "8");
			gameObj.put("launchclassname", "jalvatra.gamehall.LogoActivity");
			gameObj.put("filesize", "376888");
			gameObj.put("isplugin", "true");
			gameObj.put("downloadapkurl","http://gamehall-dl.example/download/test/cghall0619_test_db_v1.2.apk");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameObj;
	}
	
	/**
	 * Returns {"gameinfoarr": [five entry objects]}, the shape setRecommendData expects. The local
	 * strings hold the key names used by each entry.
	 */
	public JSONObject createJSONObj() {
		String gameId = "gameid";
		String gameName = "gamename";
		String packageName = "packagename";
		String introduction = "introduction";
		String downloadURL = "downloadapkurl";
		String iconurl = "iconurl";
		String iconurl1 = "http://static.mumayi.com/images/mumayia.jpg";
		String iconurl3 = "http://static.mumayi.com/images/mumayib.jpg";
		String iconurl2 = "http://static.mumayi.com/images/mumayic.jpg";
		
		JSONArray jsArr = new JSONArray();

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put(gameId, "122");
			jsObj.put(gameName, "guandan");
			jsObj.put(packageName, "com.valsaren.gd");
			jsObj.put(introduction, "guandan");
			jsObj.put("versionname", "2.0.1");
			jsObj.put("versioncode", "2");
			jsObj.put("launchclassname", "com.valsaren.gd.Gd");
			jsObj.put("filesize", "376888");
			jsObj.put("isplugin", "true");
			jsObj.put(downloadURL,"http://apkd.mumayi.com/2013/03/14/27/273711/guandan_V2.3_mumayi_b158d.apk");
			jsObj.put(iconurl, iconurl1);
			jsArr.put(jsObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsObj1 = new JSONObject();
		try {
			jsObj1.put(gameId, "119");
			jsObj1.put(gameName, "xzdd");
			jsObj1.put(packageName, "com.valsaren.xzdd");
			jsObj1.put("launchclassname", "com.valsaren.xzdd.Xzdd");
			jsObj1.put(introduction, "血战到底");
			jsObj1.put("versionname", "2.0.1");
			jsObj1.put("versioncode", "2");
			jsObj1.put("filesize", "376888");
			jsObj1.put(downloadURL,"http://apkc.mumayi.com/2013/01/26/27/273783/sichuanmajiang_V2.0_mumayi_5a75d.apk");
			jsObj1.put(iconurl, iconurl2);
			jsArr.put(jsObj1);
		} catch (JSONException e) {
		}

		JSONObject jsObj2 = new JSONObject();
		try {
			jsObj2.put(gameId, "3");
			jsObj2.put(gameName, "木蚂蚁电子市场Mini版");
			jsObj2.put(packageName, "com.mumayi.market3g.ui");
			jsObj2.put(introduction, "木蚂蚁电子市场Mini版 introduction");
			jsObj2.put("versionname", "2.0.1");
			jsObj2.put("versioncode", "3");
			jsObj2.put("filesize", "376888");
			jsObj2.put("isplugin", "flase");
			jsObj2.put(downloadURL,"http://apka.mumayi.com/2012/10/24/22/229050/mumayidianzishichangMiniban_V1.2.1_mumayi_63fc2.apk");
			jsObj2.put(iconurl, iconurl3);
			jsArr.put(jsObj2);
		} catch (JSONException e) {
		}

		JSONObject jsObj3 = new JSONObject();
		try {
			jsObj3.put(gameId, "130");
			jsObj3.put(gameName, "RE管理器汉化版");
			jsObj3.put(packageName, "com.speedsoftware.rootexplorer");
			jsObj3.put(introduction, "RE管理器汉化版 宝鸡挖坑");
			jsObj3.put("versionname", "1.0.1");
			jsObj3.put("versioncode", "2");
			jsObj3.put("filesize", "436290");
			jsObj3.put(downloadURL,"http://apkc.mumayi.com/20/204511/REguanliqihanhuabanRootExplorer_V2.21.1_mumayi_aa6c7.apk");
			jsObj3.put(iconurl, iconurl3);
			jsArr.put(jsObj3);
		} catch (JSONException e) {
		}

		JSONObject jsObj4 = new JSONObject();
		try {
			jsObj4.put(gameId, "132");
			jsObj4.put(gameName, "条码扫描");
			jsObj4.put(packageName, "com.google.zxing.android");
			jsObj4.put(introduction, "二维码条码扫描器");
			jsObj4.put("versionname", "1.2.1");
			jsObj4.put("versioncode", "4");
			jsObj4.put("filesize", "714203");
			jsObj4.put(downloadURL,"http://apkb.mumayi.com/2012/11/01/2/25295/erweimatiaomasaomiaoqiBarcodeScanner_V4.6.5_mumayi_711dc.apk");
			jsObj4.put(iconurl, iconurl1);
		} catch (JSONException e2) {
		}
		// Unlike the first four entries, this append sits outside the try block, so the object is
		// added even if one of its puts threw.
		jsArr.put(jsObj4);

		JSONObject retObj = new JSONObject();
		try {
			retObj.put("gameinfoarr", jsArr);
		} catch (JSONException e) {
		}
		return retObj;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		System.out.println("onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Mutable holder for update details: download URL, tip text, forced flag, package size and the
	 * server's version code. The constructor's defaults mean no forced update, size 0 and server
	 * version code 1.
	 */
	public static class UpdateMsg {
		 public  UpdateMsg() {
			 strLatestDownloadURL  ="www.xxx.com";
			 strTipMsg = "xxx msg";
			 bForceUpdate  = false;
			 apkSize = 0;
			 serverVersionCode = 1;
		}
		public String strLatestDownloadURL; // 最新的版本下载地址
		public String strTipMsg;
		public boolean bForceUpdate;
		public long   apkSize;
		public int serverVersionCode;
	};
	
}

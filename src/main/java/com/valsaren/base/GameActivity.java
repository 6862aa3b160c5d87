package com.valsaren.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class GameActivity extends Activity {

	public static GameActivity me = null;
	public static String MARKET_ID = "";
	public static String _PaySerial = "";
	public static ProgressDialog _webViewProgressDialog = null;
	public static int m_dbid = 0;
	public static String m_password = "";
	public static String m_ip = "";
	public static boolean isPayZhiFuBaoFromWeb = false;
	public static int shuiguoji_refreshbean = 0;
	public static Handler handler = null;

	// 以下为游戏(libgame.so)中的接口
	public static native void nativeLayerActiveShow();

	public static native void refreshBeanRet(int ret);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		try {
			MARKET_ID = "" + getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("jalvatra.gamehall.marketId");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Ai", "MARKET_ID", e);
		}
		handler = new Handler();
	}
}

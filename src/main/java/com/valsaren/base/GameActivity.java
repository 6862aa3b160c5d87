package com.valsaren.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.egame.terminal.apay.EgamePay;
import cn.egame.terminal.apay.EgamePayListener;
import cn.egame.terminal.miniapay.FeeInfo;
import cn.egame.terminal.miniapay.FeePoint;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;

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

	// 计费点: 金额(元) -> 计费点代码
	private static final FeeInfo feeInfo = new FeeInfo("", 0, "摇摇斗地主", "C39", "39", Arrays.asList(
			new FeePoint(1, 1, "1", "1元金豆", true, "39001"),
			new FeePoint(2, 2, "2", "2元金豆", true, "39002"),
			new FeePoint(3, 5, "3", "5元金豆", true, "39005"),
			new FeePoint(4, 10, "4", "10元金豆", true, "39010"),
			new FeePoint(5, 20, "5", "20元金豆", true, "39020"),
			new FeePoint(6, 30, "6", "30元金豆", true, "39030")), new long[0]);

	// 以下为游戏(libgame.so)中的接口
	public static native void nativeLayerActiveShow();

	public static native void refreshBeanRet(int ret);

	public static native void nativeShuiguojiRefreshBean(int bean);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		try {
			MARKET_ID = "" + getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("jalvatra.gamehall.marketId");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Ai", "MARKET_ID", e);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 44) {
					// 水果机结果: 刷新金豆
					nativeShuiguojiRefreshBean(shuiguoji_refreshbean);
				}
			}
		};
		_webViewProgressDialog = new ProgressDialog(this);
		_webViewProgressDialog.setMessage("正在加载中...");
		startMyService();
	}

	/** 消息推送服务: 记下用户ID和IMSI, 由服务定时查询 */
	private void startMyService() {
		try {
			JSONObject json = new JSONObject();
			json.put("dbid", "" + m_dbid);
			json.put("imsi", "" + Utility.getIMSI(this));
			FileOutputStream out = openFileOutput("myservice.txt", MODE_PRIVATE);
			out.write(json.toString().getBytes());
			out.close();
		} catch (Exception e) {
			Log.e("Ai", "myservice.txt", e);
		}
		startService(new Intent(this, MyService.class));
	}

	/** 游戏调用: 打开活动中心等网页 */
	public static void openWebView(final String url, final int width, final int height, final boolean isHuoDongZhongXin,
			final boolean isCloseButtonOffset, final boolean isShowBack) {
		handler.post(new Runnable() {
			public void run() {
				_webViewProgressDialog.show();
				new WebViewDlg(me, width, height, isHuoDongZhongXin, isCloseButtonOffset, isShowBack).LoadUrl(url);
			}
		});
	}

	/** 网页中的充值: 按金额找计费点下单, 支付成功后等待金豆到账 */
	public static void payFromWeb(final int money, boolean isZhiFuBao, int bean) {
		handler.post(new Runnable() {
			public void run() {
				FeePoint feePoint = feeInfo.getFeePointByFeeMoney("" + money);
				if (feePoint == null) {
					Log.v("Ai", "payFromWeb no fee point for " + money);
					return;
				}
				int orderId = (int) (System.currentTimeMillis() / 1000);
				EgamePay.pay(me, feePoint.getToolsPayCode(), orderId, feePoint.getToolsName(), new EgamePayListener() {
					public void paySuccess(String orderId) {
						_PaySerial = orderId;
						PayRetProgressDialog.createProgressDialog(me).show();
					}

					public void payFailed(String orderId, int errCode) {
						Log.v("Ai", "payFailed " + orderId + " errCode = " + errCode);
					}

					public void payCancel(String orderId) {
						Log.v("Ai", "payCancel " + orderId);
					}
				});
			}
		});
	}
}

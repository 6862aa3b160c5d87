package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.ui.PayActivity;

/**
 * 收银台的入口：游戏带着它的订单调用 startPay，支付结果（1001 成功，1002 失败，1004 取消）交回 callback.
 */
public final class SDKApi {

	/** 0 横屏（_h 布局），1 竖屏 */
	public static int mScreenType = 1;
	/** 调用方的结果回调：onPayResult(结果, 游戏的订单号, 账户余额) */
	public static PayResultCallback payCallback;

	public static void startPay(Activity activity, String waresId, int chargePoint, int price, int quantity,
			String cpOrderId, PayResultCallback callback) {
		mScreenType = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
		payCallback = callback;
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("AppId", activity.getPackageName());
		intent.putExtra("WaresID", waresId);
		intent.putExtra("ChargePoint", chargePoint);
		intent.putExtra("Price", price);
		intent.putExtra("Quantity", quantity);
		intent.putExtra("CPOrderID", cpOrderId);
		activity.startActivity(intent);
	}
}

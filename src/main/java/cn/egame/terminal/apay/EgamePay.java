package cn.egame.terminal.apay;

import android.app.Activity;

/**
 * Static entry point for starting a payment at a given fee point.
 */
public class EgamePay{

	/**
	 * 调用计费点支付
	 * @param activity 当前Activity
	 * @param payCode 计费点代码
	 * @param orderId 商家订单号码
	 * @param itemName 商品名称
	 * @param listener 支付回调监听
	 */
	public static void pay(Activity activity, String payCode, int orderId, String itemName, EgamePayListener listener){
		// PayDispatcher takes itemName before orderId, so the two arguments are swapped here.
		PayDispatcher.pay(activity, payCode, itemName, orderId, listener, true);
	}
	
	
	
}

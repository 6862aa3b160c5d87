package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * 付费相关的全局变量封装在一个类里。注意,该类只持有变量,并不提供方法
 */
public final class PayGlobals {
	/**
	 * 当前订单号
	 */
	public static volatile String transId;
	/**
	 * 是否为虚拟币充值
	 */
	public volatile static boolean isVirtual;
	/**
	 * 当前支付金额
	 */
	public volatile static int price;
}

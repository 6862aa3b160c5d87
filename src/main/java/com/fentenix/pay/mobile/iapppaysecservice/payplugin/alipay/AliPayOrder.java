package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 支付宝订单信息：订单描述、计费交易号、金额（元）.
 */
public final class AliPayOrder {

	public String description;
	public String orderId;
	public String amount;
}

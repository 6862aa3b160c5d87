package com.fentenix.oneclickpay;

import android.app.Activity;

/** 一键支付：对PayInfo指定的订单做一次支付，结果回调IPayCallBack */
public final class PayUtil {

	String groupId;
	Activity activity;
	IPayCallBack callback;

	public PayUtil() {
	}

	public final void setGroupID(String groupId) {
		this.groupId = groupId;
	}

	public final void pay(Activity activity, String payInfo, IPayCallBack callback) {
		this.activity = activity;
		this.callback = callback;
	}
}

package com.fentenix.fastpay.task.oneclick.query;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 消息2：再查询一次支付结果 */
final class QueryHandler extends Handler {

	final OneClickPay owner;

	QueryHandler(OneClickPay payTask) {
		super(Looper.getMainLooper());
		this.owner = payTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			owner.postRequest(owner.request, owner.callback);
		}
	}
}

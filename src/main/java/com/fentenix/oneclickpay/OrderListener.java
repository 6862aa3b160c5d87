package com.fentenix.oneclickpay;

import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

/** 订单：待支付(W)的订单及其银行卡 */
final class OrderListener implements PayCallback {
	final PayUtil owner;

	OrderListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.end(PayUtil.FAILED, code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.onOrder((GetOrderMessageResponse) response);
	}
}

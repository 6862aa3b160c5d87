package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.PayCallback;

/** 会话开始：取订单 */
final class BeginSessionListener implements PayCallback {
	final PayUtil owner;

	BeginSessionListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.end(PayUtil.FAILED, code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.getOrder();
	}
}

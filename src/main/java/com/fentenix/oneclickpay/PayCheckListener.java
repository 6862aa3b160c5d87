package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.PayCallback;

/** 验证码正确：查询支付结果 */
final class PayCheckListener implements PayCallback {
	final PayUtil owner;

	PayCheckListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.refused(code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.queryResult();
	}
}

package com.fentenix.oneclickpay;

import com.fentenix.fastpay.message.response.PayMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

/** 支付已提交：需要时再验证短信验证码 */
final class PayListener implements PayCallback {
	final PayUtil owner;

	PayListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.refused(code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.onPaid((PayMessageResponse) response);
	}
}

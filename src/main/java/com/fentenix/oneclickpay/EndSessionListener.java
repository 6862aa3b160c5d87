package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.PayCallback;

/** 会话已结束：回调支付结果 */
final class EndSessionListener implements PayCallback {
	final PayUtil owner;

	EndSessionListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.deliver();
	}

	@Override
	public final void onResponse(Object response) {
		owner.deliver();
	}
}

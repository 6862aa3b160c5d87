package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.oneclick.query.PayStatusListener;

/** 支付结果；不再查询时银行仍未答复的订单算作失败(处理中) */
final class PayResultListener implements PayStatusListener {
	final PayUtil owner;

	PayResultListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		owner.end(PayUtil.FAILED, 98, "订单正在处理中");
	}

	@Override
	public final void onFailure(int code, String msg) {
		owner.end(PayUtil.FAILED, code, msg);
	}

	@Override
	public final void onSuccess() {
		owner.end(PayUtil.SUCCESS, 0, null);
	}
}

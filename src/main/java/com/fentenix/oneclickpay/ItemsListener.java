package com.fentenix.oneclickpay;

import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

/** 新卡号：该卡的银行、卡类型及要填写的要素 */
final class ItemsListener implements PayCallback {
	final PayUtil owner;

	ItemsListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.refused(code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.onItems((GetItemsMessageResponse) response);
	}
}

package com.fentenix.oneclickpay;

import android.view.View;

/** 填好要素：支付 */
final class PayClickListener implements View.OnClickListener {
	final PayUtil owner;

	PayClickListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.submitPay();
	}
}

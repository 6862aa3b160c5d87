package com.fentenix.oneclickpay;

import android.view.View;

/** 输入的卡号：取该卡的要素 */
final class CardNumberClickListener implements View.OnClickListener {
	final PayUtil owner;

	CardNumberClickListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.getItems();
	}
}

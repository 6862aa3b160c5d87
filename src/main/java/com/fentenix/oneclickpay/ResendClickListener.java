package com.fentenix.oneclickpay;

import android.view.View;

/** 重新获取短信验证码 */
final class ResendClickListener implements View.OnClickListener {
	final PayUtil owner;

	ResendClickListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.resend();
	}
}

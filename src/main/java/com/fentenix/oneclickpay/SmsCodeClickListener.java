package com.fentenix.oneclickpay;

import android.view.View;

/** 填好短信验证码：验证 */
final class SmsCodeClickListener implements View.OnClickListener {
	final PayUtil owner;

	SmsCodeClickListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.checkCode();
	}
}

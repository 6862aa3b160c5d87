package com.fentenix.oneclickpay;

import android.app.AlertDialog;

import com.fentenix.fastpay.task.callback.PayCallback;

/** 验证码已重新发送：重新倒计时 */
final class CheckCodeListener implements PayCallback {
	final PayUtil owner;

	CheckCodeListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int code, String msg) {
		owner.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);
		owner.refused(code, msg);
	}

	@Override
	public final void onResponse(Object response) {
		owner.startCountdown();
	}
}

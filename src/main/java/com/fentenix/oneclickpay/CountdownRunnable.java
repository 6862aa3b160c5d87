package com.fentenix.oneclickpay;

/** 重新获取验证码的倒计时，每秒一次 */
final class CountdownRunnable implements Runnable {
	final PayUtil owner;

	CountdownRunnable(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.tick();
	}
}

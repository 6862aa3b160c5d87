/*
 * Turns PaymentHandler calls into background tasks using one payment's context, order and token;
 * SMS sends are throttled across all payments through a static timestamp.
 */
package com.zenbevio.pay.sdk;

import android.os.SystemClock;

import com.zenbevio.pay.sdk.model.CardInfo;

final class PaymentDispatcher implements PaymentHandler {
	final AbstractPayment payment;

	PaymentDispatcher(AbstractPayment payment) {
		this.payment = payment;
	}

	@Override
	public final void pay(CardInfo credit, String smsCode) {
		new PayTask(this, payment.mContext, payment.mPayOrder, payment.mToken,
				credit, smsCode).execute(new Void[0]);
	}

	@Override
	public final void sendSms(String cardNo, String phoneNo) {
		long smstime = SystemClock.elapsedRealtime();
		// Only one SMS request is allowed per 60 seconds
		if (AbstractPayment.lastSendSmsTime == 0 || smstime - AbstractPayment.lastSendSmsTime >= 60000) {
			AbstractPayment.lastSendSmsTime = SystemClock.elapsedRealtime();
			new SmsTask(this, payment.mContext, payment.mPayOrder,
					payment.mToken, cardNo, phoneNo).execute(new Void[0]);
		}

	}

}

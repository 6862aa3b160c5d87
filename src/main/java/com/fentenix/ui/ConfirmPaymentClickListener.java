package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class ConfirmPaymentClickListener implements DialogInterface.OnClickListener {
	final CardPayView host;
	final String cardValue;
	final int index;
	final String secondValue;
	final String thirdValue;

	ConfirmPaymentClickListener(CardPayView host,  String cardValue, int index, String secondValue, String thirdValue){
		this.host = host;
		this.cardValue = cardValue;
		this.index = index;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	public final void onClick(final DialogInterface dialog, int which) {

		if (host.payMode == 2) {
			Analytics.onEvent("22603", null);
		} else {
			Analytics.onEvent("22703", null);
		}
		dialog.dismiss();

		host.doPay(cardValue, index, secondValue, thirdValue);
	}
}

/*
 * Confirms a combined pay-and-charge from a dialog with the card type, denomination, number and
 * pin captured at construction. On click it logs an event chosen by `payMode`, dismisses the
 * dialog, then calls `doPay`.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class PayAndChargeConfirmClickListener implements DialogInterface.OnClickListener {
	final CardPayView host;
	final String cardValue;
	final int deno;
	final String cardNo;
	final String cardPwd;

	PayAndChargeConfirmClickListener(CardPayView host, String cardValue, int deno, String cardNo, String cardPwd){
		this.host = host;
		this.cardValue = cardValue;
		this.deno = deno;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (host.payMode == 2) {
			Analytics.onEvent("22603", null);
		} else {
			Analytics.onEvent("22703", null);
		}
		dialog.dismiss();

		host.doPay(cardValue, deno, cardNo, cardPwd);
	}
}

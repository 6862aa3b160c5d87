/*
 * Handles the cancel button of the timeout dialog from PayQueryHandler.showQueryTimeout. It logs
 * an analytics event chosen by the current pay type, closes the owner's dialog and this one, then
 * reports code 1004 for the owner's order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;

final class CancelPayListener implements DialogInterface.OnClickListener {
	final PayQueryHandler owner;
	/**
	 * Amount from the last pending query response, passed unchanged to the callback.
	 */
	final int balance;

	CancelPayListener(PayQueryHandler owner, int balance) {
		this.owner = owner;
		this.balance = balance;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		int type = MyApplication.getInstance().mCurPayType;
		switch (type) {
		case 1:
		case 20:
			Analytics.onEvent("22345", null);
			break;

		case 2:
			Analytics.onEvent("22645", null);
			break;

		case 8:
			Analytics.onEvent("22745", null);
			break;

		case 9:
		case 21:
			Analytics.onEvent("22445", null);
			break;

		case 15:
			Analytics.onEvent("22545", null);
			break;

		case 22:
			Analytics.onEvent("22145", null);
			break;

		default:
			break;
		}

		this.owner.dismissDialog();
		dialog.dismiss();
		this.owner.callback.onPayResult(1004, this.owner.orderId, this.balance);
	}
}

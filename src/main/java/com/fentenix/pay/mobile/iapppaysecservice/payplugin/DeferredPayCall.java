/*
 * Holds every argument PayDispatcher.startPayByType needs so the payment can start later, either
 * straight from startPlugin or when the rate dialog's confirm button calls onAction.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.ui.callback.ActionCallback;

final class DeferredPayCall implements ActionCallback {

	final PayAccount channel;
	final Activity activity;
	final boolean virtual;
	final int payType;
	final FeeItem feeItem;
	final int amount;
	final Handler handler;
	/**
	 * Passed through unchanged; startPayByType reads four entries from it for payType 8 and 2.
	 */
	final String[] params;

	DeferredPayCall(PayAccount channel, Activity activity, boolean virtual, int payType, FeeItem feeItem, int amount,
			Handler handler, String[] params) {
		this.channel = channel;
		this.activity = activity;
		this.virtual = virtual;
		this.payType = payType;
		this.feeItem = feeItem;
		this.amount = amount;
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void onAction() {
		// Only account 15 logs an extra event before the payment starts.
		if (15 == channel.payAccount) {
			Analytics.onEvent("22502", null);
		}
		PayDispatcher.startPayByType(activity, virtual, payType, channel, feeItem, amount, handler, params);
	}

}

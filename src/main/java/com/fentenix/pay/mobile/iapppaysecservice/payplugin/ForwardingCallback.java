/*
 * Wraps a PayResultCallback so each result first updates shared state: for non-virtual payments it
 * keeps or clears PayOrderHelper.oldPayTransId, and a nonzero remaining amount becomes the account
 * balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;

final class ForwardingCallback implements PayResultCallback {

	final PayResultCallback callback;
	final boolean virtual;

	ForwardingCallback(boolean isVirtual, PayResultCallback callback) {
		this.virtual = isVirtual;
		this.callback = callback;
	}

	@Override
	public void onPayResult(int resultCode, String orderID, int remainAmount) {
		// Codes 1003, 1002 and 10032 keep the order ID so handleResult can reuse it when a later
		// result has an empty ID; any other code clears it.
		if (resultCode == 1003) {
			if (!virtual) {
				PayOrderHelper.oldPayTransId = orderID;
			}
		} else if (resultCode == 1002) {
			if (!virtual) {
				PayOrderHelper.oldPayTransId = orderID;
			}
		} else if (resultCode == 10032) {
			if (!virtual) {
				PayOrderHelper.oldPayTransId = orderID;
			}
		} else {
			if (!virtual) {
				PayOrderHelper.oldPayTransId = "";
			}
		}
		if (remainAmount != 0) {
			IpayAccountApi.getInstance().mBalance = remainAmount;
		}
		callback.onPayResult(resultCode, orderID, remainAmount);

	}

}

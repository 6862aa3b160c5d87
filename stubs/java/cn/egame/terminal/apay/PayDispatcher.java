/*
 * Stand-in for Egame's billing engine (cn.egame.terminal.apay.PayDispatcher: its fee dialog, SMS and Alipay
 * channels), which cannot be had. It answers each order through the EgamePayListener: unpaid (payFailed) unless a
 * test's own call has marked the order paid.
 */
package cn.egame.terminal.apay;

import android.app.Activity;

public class PayDispatcher {

	/** errCode of an order that was not paid. */
	public static final int NOT_PAID = -1;

	private static boolean nextOrderPaid = false;

	/** A test's call: the next order gets paid. */
	public static void markNextOrderPaid() {
		nextOrderPaid = true;
	}

	static void pay(Activity activity, String payCode, String itemName, int orderId, EgamePayListener listener, boolean isShowUI) {
		String order = String.valueOf(orderId);
		if (nextOrderPaid) {
			nextOrderPaid = false;
			listener.paySuccess(order);
		} else {
			listener.payFailed(order, NOT_PAID);
		}
	}
}

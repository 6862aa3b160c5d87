/*
 * Finishes the payment flow when account registration reports code 0 or 2; any other code leaves
 * the screen open.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class RegistrationCallback implements IAccountCallback {
	final PaymentResultCallback owner;
	
	RegistrationCallback(PaymentResultCallback prc) {
		owner = prc;
	}
	
	public final void onCallBack(int code, String msg) {
		if ((code == 0) || (code == 2)) {
			PayController.getInstance().finish();
		}
	}
}

/*
 * Button of BalancePayCallback's generic-error dialog: dismisses it, then reports the payment as
 * failed through PayController's callback.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class NetworkErrorListener implements DialogInterface.OnClickListener {
	final BalancePayCallback parent;

	NetworkErrorListener(BalancePayCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PayController.getInstance().callback.onPayFailed();
	}
}

/*
 * Handles the confirm button of the rate dialog from PayDispatcher.startPlugin: it logs an
 * analytics event chosen by the channel's payAccount, closes the dialog, then runs the deferred
 * payment callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.ui.callback.ActionCallback;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final PayAccount channel;
	final ActionCallback callback;

	ConfirmClickListener(PayAccount channel, ActionCallback callback) {
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Accounts 1 and 20 share one event, as do 9 and 21; any other account logs nothing.
		switch (channel.payAccount) {
			case 1:
			case 20:
				Analytics.onEvent("22321", null);
				break;
			case 9:
			case 21:
				Analytics.onEvent("22421", null);
				break;
			case 15:
				Analytics.onEvent("22521", null);
				break;
			case 22:
				Analytics.onEvent("22121", null);
				break;
			default:
				break;
		}
		dialog.dismiss();
		callback.onAction();
	}

}

/*
 * Click listener for the session-expired dialog that ChargeOrderCallback builds, holding that
 * callback as its owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.content.DialogInterface;

final class SessionDialogListener implements DialogInterface.OnClickListener {
	final ChargeOrderCallback owner;

	SessionDialogListener(ChargeOrderCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}

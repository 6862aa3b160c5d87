/*
 * Button of BalancePayCallback's network-error dialog. It only dismisses and reports nothing to
 * PayController.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final BalancePayCallback parent;

	ErrorDialogListener(BalancePayCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

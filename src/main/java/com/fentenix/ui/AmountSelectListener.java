/*
 * Handles a pick in the amount list dialog: `which` indexes `host.amounts`. The chosen value is
 * logged to analytics, shown via `setAmount`, and its index is stored in `selectedAmount` before
 * the dialog closes.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

import java.util.HashMap;
import java.util.Map;

final class AmountSelectListener implements DialogInterface.OnClickListener {

	final CardPayView host;

	AmountSelectListener(CardPayView host){
		this.host = host;
	}

	public final void onClick(DialogInterface dialog, int which) {

		String amountValue = host.amounts.get(which);
		Map<String, String> pay_info = new HashMap<String, String>();
		pay_info.put("面额", amountValue);
		Analytics.onEvent( "22605", pay_info);

		host.setAmount(amountValue);
		host.selectedAmount = which;
		dialog.dismiss();

	}
}

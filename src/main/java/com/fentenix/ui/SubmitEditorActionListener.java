/*
 * Submits the card form on the keyboard's Done action, after logging an analytics event chosen by
 * `payMode`. Returning true consumes that action, while any other action returns false and keeps
 * the keyboard's default handling.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	final CardPayView host;
	
	SubmitEditorActionListener(CardPayView host){
		this.host = host;
	}
	
	public final boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (host.payMode == 2) {
				Analytics.onEvent("22606", null);
			} else {
				Analytics.onEvent("22706", null);
			}
			host.submit();
			handled = true;
		}
		return handled;
	}
}

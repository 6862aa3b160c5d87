/*
 * Moves input from the card number field to the pin field on the keyboard's Next action. Returning
 * true consumes that action, while any other action returns false and keeps its default handling.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NumberNextEditorListener implements TextView.OnEditorActionListener {
	final CardPayView host;
	
	NumberNextEditorListener(CardPayView host){
		this.host = host;
	}
	
	public final boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
		
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			host.cardField.clearFocus();
			host.pinField.requestFocus();
			handled = true;
		}
		return handled;
	}
}

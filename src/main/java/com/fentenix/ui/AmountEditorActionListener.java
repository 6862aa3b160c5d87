/*
 * Submits the typed charge amount to ChargeView when the soft keyboard's Done action fires.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AmountEditorActionListener implements
        TextView.OnEditorActionListener {

    final ChargeView chargeView;
    AmountEditorActionListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Done is consumed. Returning false for any other action lets the text view apply its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            chargeView.submitAmount();
            handled = true;
        }
        return handled;
    }
}

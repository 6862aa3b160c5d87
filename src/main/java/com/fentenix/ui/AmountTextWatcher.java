/*
 * Keeps ChargeView's amount, preset highlight, prediction line and clear button in step with the
 * amount input after each edit.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AmountTextWatcher implements TextWatcher {
    final ChargeView chargeView;
    AmountTextWatcher(ChargeView view) {
        chargeView = view;
    }

    public final void afterTextChanged(Editable s) {
        // Passing -1 to highlightValueButton matches no list index, so any edit to the input
        // unselects every preset button.
        if (!TextUtils.isEmpty(s.toString())) {
            chargeView.amount = Integer.parseInt(s.toString());
            chargeView.highlightValueButton(-1);
            chargeView.updatePredictText(chargeView.amount);
            chargeView.clearButton.setVisibility(View.VISIBLE);
        } else {
            // Empty input resets the amount to 0 and hides the prediction and clear button, the
            // same state the clear button in ChargeView.onClick produces.
            chargeView.amount = 0;
            chargeView.highlightValueButton(-1);
            chargeView.predictText.setVisibility(View.GONE);
            chargeView.clearButton.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

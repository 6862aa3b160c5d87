/*
 * Shows the card-number clear button only when the field gains focus while holding text. Losing
 * focus, or focusing an empty field, hides it.
 */
package com.fentenix.ui;

import android.view.View;

final class NumberFocusClearListener implements View.OnFocusChangeListener {
    final CardPayView host;
    
    NumberFocusClearListener(CardPayView host) {
        this.host = host;
    }    

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && host.cardField.getText().toString().length() > 0) {
            host.cardClearButton.setVisibility(View.VISIBLE);
        } else {
            host.cardClearButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the pin clear button only when the pin field gains focus while holding text. Losing focus,
 * or focusing an empty field, hides it.
 */
package com.fentenix.ui;

import android.view.View;

final class PinFocusClearListener implements View.OnFocusChangeListener {
    final CardPayView host;
    
    PinFocusClearListener(CardPayView host) {
        this.host = host;
    }    

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && host.pinField.getText().toString().length() > 0) {
            host.pinClearButton.setVisibility(View.VISIBLE);
        } else {
            host.pinClearButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the amount clear button while its field has focus and hides it with `GONE` otherwise,
 * whatever the field holds.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final CardPayView host;

    ClearButtonFocusListener(CardPayView host) {
        this.host = host;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            host.amountClearButton.setVisibility(View.VISIBLE);
        } else {
            host.amountClearButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Reacts to edits of the pin field. A visible pin error is hidden on any change, and the clear
 * button shows only while text remains.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PinTextWatcher implements TextWatcher {
    final CardPayView host;

    PinTextWatcher(CardPayView host) {
       this.host = host;
    }

    public final void afterTextChanged(Editable s) {
        if (host.pinError.getVisibility() == View.VISIBLE) {
            host.pinError.setVisibility(View.GONE);
        }
        
        if (s.length() > 0) {
            host.pinClearButton.setVisibility(View.VISIBLE);
        } else {
            host.pinClearButton.setVisibility(View.GONE);
        }

        // Runs on every edit, including one that empties the field, so submit can be disabled
        // again.
        CardPayView.refreshSubmit(host);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/*
 * Reacts to edits of the card number field. Any visible card error is hidden as soon as the text
 * changes. The clear button follows whether the field is empty, and the host recomputes its submit
 * state on non-empty text.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NumberTextWatcher implements TextWatcher {
    final CardPayView host;

    NumberTextWatcher(CardPayView host) {
        this.host = host;
    }

    public final void afterTextChanged(Editable s) {
        if (host.cardError.getVisibility() == View.VISIBLE) {
            host.cardError.setVisibility(View.GONE);
        }
        
        if (s.length() <= 0) {
            host.cardClearButton.setVisibility(View.GONE);
        } else {
            
            host.cardClearButton.setVisibility(View.VISIBLE);
            // Unlike the pin watcher, the submit state is recomputed here only while the field has
            // text, not after it is emptied.
            CardPayView.refreshSubmit(host);
            
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

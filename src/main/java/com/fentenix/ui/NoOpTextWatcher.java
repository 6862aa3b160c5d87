/*
 * Watches text changes without acting on them. None of its callbacks changes the host or any view,
 * whichever value `isCharge` holds.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class NoOpTextWatcher implements TextWatcher {
    final CardPayView host;

    NoOpTextWatcher(CardPayView host) {
        this.host = host;
    }

    public final void onTextChanged(CharSequence str, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence str, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable text) {
        if (host.isCharge) {
            return;
        }
    }
}

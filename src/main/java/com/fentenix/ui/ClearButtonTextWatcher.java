/*
 * Keeps the amount clear button in step with the watched text. Any non-empty text shows the
 * button, and an empty text hides it with `GONE`, so it takes no layout space. The other two
 * callbacks do nothing.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
    final CardPayView host;

    ClearButtonTextWatcher(CardPayView host) {
        this.host = host;
    }

    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            host.amountClearButton.setVisibility(View.VISIBLE);
        } else {
            host.amountClearButton.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

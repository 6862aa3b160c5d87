/*
 * Empties the host's amount field on click; the field's text watchers then see an empty text.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearFieldClickListener implements View.OnClickListener {
    final CardPayView host;

    ClearFieldClickListener(CardPayView host) {
        this.host = host;
    }

    public final void onClick(View v) {
        host.amountField.setText("");
    }
}

/*
 * Empties the card number field on click, which also lets its text watcher hide the clear button.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearNumberClickListener implements View.OnClickListener {
    final CardPayView host;
    
    ClearNumberClickListener(CardPayView host) {
        this.host = host;
    }    

    public final void onClick(View v) {
        host.cardField.setText("");
    }
}

/*
 * Empties the pin field on click, which also lets its text watcher hide the clear button and
 * refresh submit.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearPinClickListener implements View.OnClickListener {
    final CardPayView host;
    
    ClearPinClickListener(CardPayView host) {
        this.host = host;
    }    

    public final void onClick(View v) {
        
        host.pinField.setText("");
    }
}

/*
 * Key handler for the registration dialog that reports a failed registration, with null
 * credentials, to the dialog's callback when Back or Home goes down.
 */
package com.fentenix.ui.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RegisterBackKeyListener implements DialogInterface.OnKeyListener {
    final RegisterDialog	dialog;

    RegisterBackKeyListener(RegisterDialog dialog) {
        this.dialog	=	dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_DOWN && this.dialog.callback != null)
            this.dialog.callback.register(false, null, null);

        // Returning false leaves the key unconsumed, so the dialog's own key handling still runs
        // after the callback.
        return false;
    }
}

/*
 * Reports back or home key presses, on key down only, to the login callback as type 2 with no
 * credentials; returning false lets the dialog still handle the key itself.
 */
package com.fentenix.ui.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoginKeyListener implements DialogInterface.OnKeyListener {
    final LoginDialog owner;

    LoginKeyListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (owner.loginCallback != null) {
                owner.loginCallback.login(2, null, null, owner.usingDcPassword);
            }
        }
        return false;
    }
}

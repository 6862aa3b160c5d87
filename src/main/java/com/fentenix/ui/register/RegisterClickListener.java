/*
 * Handles the register button: records an event, hides the soft keyboard if a view in the dialog
 * has focus, and reports type 1 to the login callback with null credentials. The dialog itself is
 * not dismissed here.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class RegisterClickListener implements DialogInterface.OnClickListener {
    final LoginDialog owner;

    RegisterClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("24105", null);
        
        InputMethodManager imm = (InputMethodManager) owner.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = owner.dialog.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (owner.loginCallback != null) {
            owner.loginCallback.login(1, null, null, owner.usingDcPassword);
        }
    }
}

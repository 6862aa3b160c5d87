/*
 * Handles the login button: records an event, hides the soft keyboard, checks the credentials and
 * passes them to the login callback with type 0. The dialog is left open either way.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class LoginClickListener implements DialogInterface.OnClickListener {
    final LoginDialog owner;

    LoginClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("24101", null);
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = owner.dialog.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String userName = owner.inputView.getAccount();
        // When the remembered credential is in use, the masked text in the field is ignored and
        // the cached dc value is sent instead.
        String password = owner.usingDcPassword ? owner.dc : owner.inputView.getPassword();

        boolean isValied = true;
        // Both values need at least 6 characters: a 5-character name such as abc12 shows the toast
        // and nothing is sent.
        if (userName.length() < 6 || password.length() < 6) {
            Toast.makeText(owner.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
            isValied = false;
        }
        if (isValied && owner.loginCallback != null) {
            owner.loginCallback.login(0, userName, password, owner.usingDcPassword);
        }
    }
}

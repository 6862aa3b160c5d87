/*
 * Clears the password field and drops the cached dc credential whenever the account text changes,
 * so the remembered credential is not sent for an edited account name.
 */
package com.fentenix.ui.register;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {
    final LoginDialog owner;

    AccountTextWatcher(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.inputView.setPassword("");
        owner.usingDcPassword = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

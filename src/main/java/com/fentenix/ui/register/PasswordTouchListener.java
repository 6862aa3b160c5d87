/*
 * Any touch on the password field clears it and drops the cached dc credential; returning false
 * lets the field still take focus and place the cursor.
 */
package com.fentenix.ui.register;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    final LoginDialog owner;

    PasswordTouchListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        owner.inputView.setPassword("");
        owner.usingDcPassword = false;
        return false;
    }
}

/*
 * Toggles the show-password box on click and switches the password field between plain and masked
 * text to match its new state, after recording an event.
 */
package com.fentenix.ui.register;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

final class PasswordToggleListener implements View.OnClickListener {

    final AccountInputView owner;

    PasswordToggleListener(AccountInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Analytics.onEvent("24111", null);
        
        owner.showPasswordBox.toggle();
        Logger2.log(owner.showPasswordBox.isChecked()+"");
        // Checked means visible: HideReturnsTransformationMethod shows the characters, while
        // PasswordTransformationMethod masks them.
        if (owner.showPasswordBox.isChecked()) {
            owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

}

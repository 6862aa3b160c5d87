/*
 * Negative-button handler for the registration dialog: records an analytics event, then reports a
 * cancelled registration with null credentials if a callback is set.
 */
package com.fentenix.ui.register;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class RegisterCancelListener implements DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    RegisterCancelListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Analytics.onEvent("24106", null);

        if (dialog.callback != null)
            dialog.callback.register(false, null, null);
    }
}

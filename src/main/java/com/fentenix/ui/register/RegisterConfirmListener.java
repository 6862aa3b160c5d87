/*
 * Register-button handler that validates the dialog's input and, only when every check passes,
 * hands the account and password to the dialog's callback.
 */
package com.fentenix.ui.register;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class RegisterConfirmListener implements DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    RegisterConfirmListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean confirmOk = true;

        Analytics.onEvent("24107", null);

        // Both fields need at least 6 characters, so a 5-character password fails here. The checks
        // do not stop early, so both toasts can show at once.
        if (dialog.inputView.getAccount().length() < 6 || dialog.inputView.getPassword().length() < 6) {
            Toast.makeText(dialog.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
            confirmOk = false;
        }
        if (!dialog.inputView.isProtocolChecked()) {
            Toast.makeText(dialog.context, "您尚未接受服务协议", Toast.LENGTH_SHORT).show();
            confirmOk = false;
        }
        // On any failure the callback is not called. With no callback set, a valid press does
        // nothing.
        if (confirmOk && dialog.callback != null)
            dialog.callback.register(true, dialog.inputView.getAccount(), dialog.inputView.getPassword());
    }
}

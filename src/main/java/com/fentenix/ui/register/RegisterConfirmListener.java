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
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        boolean confirmOk = true;

        Analytics.onEvent("24107", null);

        if (dialog.page.getAccount().length() < 6 || dialog.page.getPassword().length() < 6) {
            Toast.makeText(dialog.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
            confirmOk = false;
        }
        if (!dialog.page.isProtocolChecked()) {
            Toast.makeText(dialog.context, "您尚未接受服务协议", Toast.LENGTH_SHORT).show();
            confirmOk = false;
        }
        if (confirmOk && dialog.callback != null)
            dialog.callback.register(true, dialog.page.getAccount(), dialog.page.getPassword());
    }
}

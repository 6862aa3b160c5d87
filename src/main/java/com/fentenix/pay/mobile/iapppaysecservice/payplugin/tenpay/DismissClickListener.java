/*
 * Button listener for TenPayLauncher.showErrorDialog. A click only closes the dialog and sends no
 * payment result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final TenPayLauncher launcher;
    DismissClickListener(TenPayLauncher launcher)
    {
        this.launcher=launcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
       dialog.dismiss();
    }
}

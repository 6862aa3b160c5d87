/*
 * Cancel button of the payment confirmation dialog. It logs an analytics event and dismisses the
 * dialog without calling finishPay.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class PayConfirmCancelClickListener implements
        DialogInterface.OnClickListener {
    final PayController owner;
    PayConfirmCancelClickListener(PayController controller) {
        owner = controller;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("20012", null);
        dialog.dismiss();
    }
}

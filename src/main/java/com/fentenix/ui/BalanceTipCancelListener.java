/*
 * Cancel button of the balance-payment tip dialog. It logs an analytics event and cancels the
 * dialog, so no payment request is sent.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class BalanceTipCancelListener implements DialogInterface.OnClickListener {
    final PaymentHubView hub;
    
    BalanceTipCancelListener(PaymentHubView hub) {
        this.hub = hub;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("22201", null);
        dialog.cancel();
    }
}

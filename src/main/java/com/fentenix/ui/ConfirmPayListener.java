/*
 * Confirm button of the optional balance tip dialog. It logs an event and starts the balance
 * payment through payWithAccount, whose outcome arrives in BalancePayCallback.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class ConfirmPayListener implements DialogInterface.OnClickListener {
    final PaymentHubView hub;
    final PayAccount payType;
    
    ConfirmPayListener(PaymentHubView hub, PayAccount payType) {
        this.hub = hub;
        this.payType = payType;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("22202", null);
        hub.payWithAccount(payType);
        dialog.dismiss();
    }
}

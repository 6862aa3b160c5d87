/*
 * Confirm button of the lacking-balance dialog from confirmBalanceAndPay. It logs an event and
 * hands the chosen account to PayController as a message.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class ConfirmBalanceListener implements DialogInterface.OnClickListener {
    final PaymentHubView hub;
    final PayAccount payType;
    
    ConfirmBalanceListener(PaymentHubView hub, PayAccount payType) {
        this.hub = hub;
        this.payType = payType;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent("22203", null);
        // Sends what 7 with arg1 1 and the account as obj; HubClickListener's title-bar button
        // sends what 7 with arg1 0 and no obj.
        Message msg = new Message();
        msg.what = 7;
        msg.arg1 = 1;
        msg.obj = payType;
        
        PayController.getInstance().sendMessage(msg);
        dialog.dismiss();
    }
}

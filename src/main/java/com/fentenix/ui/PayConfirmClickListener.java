/*
 * Confirm button of the payment confirmation dialog. It dismisses the dialog, stores the checkbox
 * state under the current user id in the controller's accountRecord, then finishes the payment
 * with status 1001.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.ui.register.DialogBuilder;

final class PayConfirmClickListener implements
        DialogInterface.OnClickListener {
    final PayController owner;

    final DialogBuilder.AlertDialogBuilder builder;
    PayConfirmClickListener(PayController controller, DialogBuilder.AlertDialogBuilder builder) {
        owner = controller;
        this.builder = builder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // PricingHandler checks accountRecord for this same user-id key when deciding whether to
        // show the free-use notice.
        if (builder.isChecked())
            owner.accountRecord.put(IpayAccountApi.getInstance().mUserID + "", true);
        else
            owner.accountRecord.put(IpayAccountApi.getInstance().mUserID + "", false);
        owner.finishPay(1001);
    }
}

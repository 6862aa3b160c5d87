/*
 * Closes the configuration-error alert shown by AliPayPayment; the click only dismisses the dialog
 * and starts no payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;

final class AliPayDismissListener implements android.content.DialogInterface.OnClickListener
{

    final AliPayPayment payment;

    AliPayDismissListener(AliPayPayment payment)
    {
        this.payment = payment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

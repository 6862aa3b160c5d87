/*
 * Closes the FastPay error alert shown for a non-network failure and reports result 10032 to the
 * launcher's handler as a 9999 PayMessage, using the transaction id from the failed server reply.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

final class FastPayCloseListener
    implements android.content.DialogInterface.OnClickListener
{

    final PayInfoResponse payData;

    final FastPayResponseHandler responseHandler;

    FastPayCloseListener(FastPayResponseHandler responseHandler, PayInfoResponse payData)
    {
        this.responseHandler = responseHandler;
        this.payData = payData;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Delivery is synchronous; isVirtual, payMode and orderId come from the launcher, while
        // the transaction id comes from the server reply held by this listener.
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.balanceEnough = true;
        pm.isVirtual = responseHandler.launcher.isVirtual;
        pm.payType = responseHandler.launcher.payMode;
        pm.transId = payData.payTransId;
        pm.orderId = responseHandler.launcher.orderId;
        pm.resultCode = 10032;
        pm.payType = responseHandler.launcher.payMode;
        msg.obj = pm;
        responseHandler.launcher.handler.dispatchMessage(msg);
    }
}

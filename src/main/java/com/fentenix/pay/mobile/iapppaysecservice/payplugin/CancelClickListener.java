/*
 * Closes the error dialog that PayCallback shows for its network-failure codes and reports result
 * code 10032 through the caller's PayHandler, so PayDispatcher.handleResult runs before onClick
 * returns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayTransResponse;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final PayCallback parent;
    final PayTransResponse response;

    CancelClickListener(PayCallback parent, PayTransResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg = Message.obtain();
        // Stores the response's transaction ID globally even on this error path.
        PayGlobals.transId = response.payTransId;
        msg.what = 9999;
        PayMessage payMessage = new PayMessage();
        payMessage.balanceEnough = true;
        payMessage.isVirtual = parent.virtual;
        payMessage.payType = parent.payType;
        payMessage.transId = response.payTransId;
        payMessage.orderId = parent.request.transId;
        payMessage.resultCode = 10032;
        payMessage.payType = parent.payType;
        msg.obj = payMessage;
        // dispatchMessage calls handleMessage directly on this thread instead of queueing the
        // message.
        parent.handler.dispatchMessage(msg);
    }

}

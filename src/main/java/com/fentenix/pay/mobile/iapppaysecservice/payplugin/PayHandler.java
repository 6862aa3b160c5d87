/*
 * Turns a Message with what 9999 carrying a PayMessage into a call to PayDispatcher.handleResult,
 * supplying the activity, callback and amount fixed in startPlugin.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler {

    final Activity activity;
    final PayResultCallback callback;
    final int price;

    PayHandler(Activity activity, int price, PayResultCallback callback) {
        this.activity = activity;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 9999:
                PayMessage message = (PayMessage) msg.obj;
                boolean isVirtual = message.isVirtual;
                int resultCode = message.resultCode;
                String orderId = message.transId;
                boolean isPayByBalance = message.balanceEnough;
                int payType = message.payType;
                // The amount is this handler's price from startPlugin; the message's transId is
                // passed as the order ID.
                PayDispatcher.handleResult(activity, payType, isVirtual, resultCode, orderId, this.price,
                        isPayByBalance, callback);
                break;
            default:
                break;
        }
    }

}

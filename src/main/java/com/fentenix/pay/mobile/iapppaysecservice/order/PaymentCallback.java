/*
 * Handles the card payment reply. Unlike the other callbacks, it runs DialogCallback's handling
 * before logging. It then gives the listener either a new PayTransResponse holding only the error
 * code and message, or the successful reply cast to PayTransResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayTransResponse;

final class PaymentCallback extends DialogCallback {
    final ResultCallback listener;

    PaymentCallback(Activity context, String msg, ResultCallback listener) {
        super(context, msg);
        this.listener = listener;
    }

    @Override
    public final void onResult(BaseResponse result) {
        super.onResult(result);
        Logger2.log("order  response = " + result.toString());
        Logger2.log("order  response.getRetCode() = " + result.getRetCode());
        PayTransResponse respPayTrans = new PayTransResponse();
        if (result.retCode != 0) {
            respPayTrans.retCode = result.retCode;
            respPayTrans.errorMsg = result.errorMsg;
        } else {
            // A zero retCode requires the reply to be a PayTransResponse, otherwise this cast
            // throws.
            respPayTrans = (PayTransResponse) result;
        }
        listener.onResult(respPayTrans);
    }

}

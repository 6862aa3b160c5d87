/*
 * Handles the wallet payment reply. After logging and DialogCallback's own handling, it passes the
 * listener either a new PayAccountResponse carrying only the error code and message, or the
 * successful reply cast to PayAccountResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayAccountResponse;

final class PayOrderCallback extends DialogCallback {
    final PayOrderHelper helper;
    final ResultCallback listener;

    PayOrderCallback(PayOrderHelper helper, Activity context, String msg, ResultCallback listener) {
        super(context, msg);
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public final void onResult(BaseResponse result) {
        Logger2.log("order  response = " + result.toString());
        Logger2.log("order  response.getRetCode() = " + result.getRetCode());
        super.onResult(result);
        PayAccountResponse respPayTrans = new PayAccountResponse();
        if (result.retCode != 0) {
            respPayTrans.retCode = result.retCode;
            respPayTrans.errorMsg = result.errorMsg;
        } else {
            // A zero retCode requires the reply to be a PayAccountResponse, otherwise this cast
            // throws.
            respPayTrans = (PayAccountResponse) result;
        }
        listener.onResult(respPayTrans);
    }

}

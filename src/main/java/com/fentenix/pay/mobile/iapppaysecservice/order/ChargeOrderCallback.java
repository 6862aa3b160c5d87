/*
 * Handles the order-creation reply. It logs the reply, lets DialogCallback handle it first, and
 * reports failed replies to Analytics under an event id chosen by the current pay type. On failure
 * the listener gets a new PayInfoResponse carrying only the error code and message. On success the
 * listener gets the reply itself, cast to PayInfoResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class ChargeOrderCallback extends DialogCallback {
    final PayOrderHelper	helper;
    final Activity activity;
    final ResultCallback listener;

    ChargeOrderCallback(PayOrderHelper helper, Activity context, String msg, Activity activity, ResultCallback listener) {
        super(context, msg);
        this.helper = helper;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onResult(BaseResponse result) {
        Logger2.log("order  response = " + result.toString());
        Logger2.log("order  response.getRetCode() = " + result.getRetCode());
        super.onResult(result);
        PayInfoResponse respPayInfo = new PayInfoResponse();
        if (result.retCode != 0) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("retcode", result.getRetCode() + "");
            // Event ids by pay type: 1 or 20 gives 22351, 9 or 21 gives 22451, 15 gives 22551, and
            // 22 gives 22151. Other types send no event.
            switch (MyApplication.getInstance().mCurPayType) {
                case 1:
                case 20:
                    Analytics.onEvent("22351", data);
                    break;

                case 9:
                case 21:
                    Analytics.onEvent("22451", data);
                    break;
                case 15:
                    Analytics.onEvent("22551", data);
                    break;
                case 22:
                    Analytics.onEvent("22151", data);
                    break;
                default:
                    break;
            }
        }
        if (result.retCode != 0) {
            respPayInfo.retCode = result.retCode;
            respPayInfo.errorMsg = result.errorMsg;
        }else if( result.retCode == 9 ){// session失效
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle("提示").setMessage("会话已经失效，请重新支付!")
                    .setCancelable(false)
                    .setPositiveButton("确定", new SessionDialogListener(this)).show();
        }
        else {
            // A zero retCode requires the reply object to be a PayInfoResponse; any other type
            // makes this cast throw ClassCastException.
            respPayInfo = (PayInfoResponse) result;
        }
        // The listener is called on each path, so it must handle responses that hold only an error
        // code and message.
        listener.onResult(respPayInfo);
    }

}

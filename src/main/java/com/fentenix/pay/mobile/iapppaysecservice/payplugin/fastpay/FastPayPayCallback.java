/*
 * Receives the outcome of the PayUtil payment started by FastPayResponseHandler and maps it to one
 * 9999 PayMessage dispatched to the launcher's handler: cancel reports 1003, failure 10032 and
 * success 1001. Each message carries the launcher's isVirtual, payMode and orderId and the
 * transaction id from the server reply that started the payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

final class FastPayPayCallback
    implements IPayCallBack
{

    final FastPayResponseHandler responseHandler;
    final PayInfoResponse payData;


    FastPayPayCallback(FastPayResponseHandler responseHandler, PayInfoResponse payData)
    {
        this.responseHandler = responseHandler;
        this.payData = payData;
    }

    public final void paycancel()
    {
        Logger2.log("一键支付取消");
        // Only cancellation records an analytics event here.
        Analytics.onEvent("22513", null);
        // dispatchMessage runs the launcher's handler synchronously on whatever thread PayUtil
        // calls back on.
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.balanceEnough = true;
        pm.isVirtual = responseHandler.launcher.isVirtual;
        pm.payType = responseHandler.launcher.payMode;
        pm.transId = payData.payTransId;
        pm.orderId = responseHandler.launcher.orderId;
        pm.resultCode = 1003;
        pm.payType = responseHandler.launcher.payMode;
        msg.obj = pm;
        responseHandler.launcher.handler.dispatchMessage(msg);
    }

    public final void payfailed(int errorcode, String reason)
    {
        Logger2.log("一键支付失败");
        // The error code and reason are not forwarded; every failure becomes the same 10032
        // message.
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pmg = new PayMessage();
        pmg.balanceEnough = true;
        pmg.isVirtual = responseHandler.launcher.isVirtual;
        pmg.payType = responseHandler.launcher.payMode;
        pmg.transId = payData.payTransId;
        pmg.orderId = responseHandler.launcher.orderId;
        pmg.resultCode = 10032;
        pmg.payType = responseHandler.launcher.payMode;
        msg.obj = pmg;
        responseHandler.launcher.handler.dispatchMessage(msg);
    }

    public final void paysucess()
    {
        Logger2.log("一键支付成功");
        // Success is reported at once with 1001; no server result query is started here.
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pm = new PayMessage();
        pm.balanceEnough = true;
        pm.isVirtual = responseHandler.launcher.isVirtual;
        pm.payType = responseHandler.launcher.payMode;
        pm.transId = payData.payTransId;
        pm.orderId = responseHandler.launcher.orderId;
        pm.resultCode = 1001;
        pm.payType = responseHandler.launcher.payMode;
        msg.obj = pm;
        responseHandler.launcher.handler.dispatchMessage(msg);
    }
}

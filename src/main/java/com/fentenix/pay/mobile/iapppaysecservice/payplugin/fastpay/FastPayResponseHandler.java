/*
 * Handles the server reply to a FastPay order from FastPayLauncher. Code 0 starts a PayUtil
 * payment with the reply's payInfo and a FastPayPayCallback; network codes and 217 show an alert
 * handled by FastPayRetryListener; any other code shows the server's message with
 * FastPayCloseListener. Those listeners and the callback report the outcome to the launcher's
 * handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.text.TextUtils;

import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

final class FastPayResponseHandler implements ResultCallback
{

    final FastPayLauncher launcher;


    FastPayResponseHandler(FastPayLauncher fastPayLauncher)
    {
        this.launcher = fastPayLauncher;
    }

    public final void onResult(Object result)
    {
        PayInfoResponse payData = (PayInfoResponse)result;
        // A null reply becomes code -99 and so takes the network-failure alert.
        if(null == payData){
            payData = new PayInfoResponse();
            payData.setRetCode(-99);
        }
        if (payData.getRetCode() == 0)
        {
            PayUtil pay = new PayUtil();
            // The analytics group id is handed to PayUtil before pay() is called.
            pay.setGroupID(Analytics.getGroupId());
            pay.pay(launcher.activity, payData.payInfo, new FastPayPayCallback(this, payData));
        }
        else
        {
            if ( payData.getRetCode() == -2  || payData.getRetCode() == -1 || payData.getRetCode() == -99  || payData.getRetCode() == 217)
            {
                String msg = "网络连接失败，请检查网络！";
                // For 217 the alert shows the server's errorMsg instead of the fixed network text;
                // -2, -1 and -99 keep the fixed text.
                if(payData.getRetCode() == 217){
                    msg = payData.errorMsg;
                }
                (new com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder(launcher.activity))
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new FastPayRetryListener(this, payData)).show();
            }
            else
            {

                // An empty server message is replaced by the pay_network_unconnent string.
                if (TextUtils.isEmpty(payData.errorMsg))
                {
                    PayStrings.setContext(launcher.activity);
                    payData.errorMsg = PayStrings.getString("pay_network_unconnent");
                }
                (new com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder(launcher.activity))
                .setTitle("提示")
                .setMessage(payData.errorMsg)
                .setCancelable(false)
                .setPositiveButton("确定", new FastPayCloseListener(this, payData)).show();
            }
        }
    }

}
